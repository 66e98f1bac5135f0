/*
 * Persists data in a named MIDP record store in one of two shapes: an ordered list of strings, one
 * UTF-8 record per string, or a string table flattened into alternating key and value records.
 * Saving a list deletes the store and creates it again, so the records are written fresh in list
 * order. loadStrings relies on that when it reads ids 1 to getNumRecords. loadTable and saveTable
 * only convert to and from that list, and go through loadStrings and saveStrings.
 */
package com.zalvafen;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Хранилище RMS по имени: список строк (запись на строку; сохранение заменяет
 * весь список) или таблица строк (ключ и значение подряд).
 */
public class RecordStorage {

	private String name;

	public RecordStorage(String name)
	{
		this.name = name;
	}

	//пустой список, если хранилища ещё нет
	public String[] loadStrings() throws Exception
	{
		// The store is looked up by name first because openRecordStore with false throws when the
		// store is absent; a missing store gives an empty array.
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equals(name)) {
				RecordStore rs = RecordStore.openRecordStore(name, false);
				try {
					String[] items = new String[rs.getNumRecords()];
					for (int j = 0; j < items.length; j++) {
						// Reads ids 1..n in order, which matches the records of a store freshly
						// filled by saveStrings.
						byte[] b = rs.getRecord(j + 1);	//пустая запись - null
						items[j] = b == null ? "" : new String(b, "UTF-8");
					}
					return items;
				} finally {
					rs.closeRecordStore();
				}
			}
		}
		return new String[0];
	}

	public void saveStrings(String[] items) throws Exception
	{
		try {
			// A failed delete, for instance on a first save when the store does not exist yet, is
			// ignored so the save still goes ahead.
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			for (int i = 0; i < items.length; i++) {
				byte[] b = items[i].getBytes("UTF-8");
				rs.addRecord(b, 0, b.length);
			}
		} finally {
			rs.closeRecordStore();
		}
	}

	public Hashtable loadTable() throws Exception
	{
		String[] items = loadStrings();
		Hashtable t = new Hashtable();
		// Records are paired as key then value; with an odd count the last record has no value and
		// is dropped.
		for (int i = 0; i + 1 < items.length; i += 2)
			t.put(items[i], items[i + 1]);
		return t;
	}

	public void saveTable(Hashtable t)
	{
		String[] items = new String[t.size() * 2];
		int i = 0;
		for (Enumeration e = t.keys(); e.hasMoreElements(); i += 2) {
			Object key = e.nextElement();
			// Keys and values are stored by their string form, so loadTable gives back String keys
			// and values whatever types were saved; any save error is swallowed.
			items[i] = "" + key;
			items[i + 1] = "" + t.get(key);
		}
		try {
			saveStrings(items);
		} catch (Exception e) {
		}
	}
}
