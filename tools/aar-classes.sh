#!/usr/bin/env bash
# Build tool: unpacks each AAR in $1: classes.jar and libs/*.jar into $2 (the android-libs jar's classes),
# res/ and AndroidManifest.xml into $3/<aar name>/ for the app's aapt step.
set -euo pipefail
in=$1 classes=$2 aar=$3
mkdir -p "$classes" "$aar"
for f in "$in"/*.aar; do
  name=$(basename "$f" .aar)
  dest="$aar/$name"
  [ -f "$dest/.done" ] && [ "$dest/.done" -nt "$f" ] && continue
  rm -rf "$dest"; mkdir -p "$dest"
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dest" 2>/dev/null || true
  for j in "$dest"/classes.jar "$dest"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
  done
  rm -rf "$dest/classes.jar" "$dest/libs"
  touch "$dest/.done"
done
rm -rf "$classes/META-INF"
