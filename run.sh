#!/usr/bin/env bash
# Opens the suite in MicroEmulator's phone window with its MIDlet list,
# or one MIDlet alone: ./run.sh Elmos
# Builds first when the sources are newer than the suite; the phone's memory
# (file roots a/ and b/, seeded from phone/) lives in target/phone.
set -e
cd "$(dirname "$0")"
jad=suite/target/suite.jad
if [ ! -f $jad ] || [ -n "$(find pom.xml stubs suite/pom.xml suite/midlets.mf examples suite/src -newer $jad -type f -not -path '*/target/*' | head -1)" ]; then
  mvn -q -DskipTests verify
fi
home=$PWD/target/phone
mkdir -p "$home/.microemulator/filesystem/a" "$home/.microemulator/filesystem/b"
if [ -d phone ]; then cp -rn phone/. "$home/.microemulator/filesystem/"; fi
# stubs.jar on the class path: SuiteWindow, and the javax.* stand-ins (JSR-75 PIM,
# JSR-135 controls), since the MIDlet class loader leaves javax.* to the class path
cp=suite/target/host/microemulator.jar:suite/target/host/microemu-jsr-75.jar:stubs/target/stubs.jar
if [ $# -gt 0 ]; then app=$1; cp=$cp:suite/target/suite.jar; else app=$jad; fi
# and as --appclasspath: the other stand-ins load beside the suite's classes
exec java -Dfile.encoding=ISO-8859-1 -Duser.home="$home" -cp "$cp" SuiteWindow \
  --appclasspath stubs/target/stubs.jar --impl org.microemu.cldc.file.FileSystem "$app"
