#!/usr/bin/env bash
# Development aid: compiles the build files plus only the listed source paths (relative to the repo root) in
# /tmp/devbuild-NAME, offline, so that parts of an incomplete tree can be checked one at a time.
# Usage: tools/devbuild.sh NAME PATH...   (src/main/res, the manifest and assets are always taken)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
name=$1; shift
dir=/tmp/devbuild-$name
mkdir -p "$dir"
rm -rf "$dir/src" "$dir/stubs" "$dir/tools" "$dir/app/pom.xml"
mkdir -p "$dir/app" "$dir/android-libs" "$dir/src/main"
cp "$root/pom.xml" "$dir/"; grep -v stub-server "$root/app/pom.xml" > "$dir/app/pom.xml"; cp "$root/android-libs/pom.xml" "$dir/android-libs/"
cp -r "$root/tools" "$dir/"
cp "$root/src/main/AndroidManifest.xml" "$dir/src/main/"
cp -r "$root/src/main/res" "$dir/src/main/" 2>/dev/null || mkdir -p "$dir/src/main/res"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets" "$dir/src/main/"
mkdir -p "$dir/src/main/java" "$dir/stubs/android/java"
for p in "$@"; do mkdir -p "$dir/$(dirname "$p")"; cp -r "$root/$p" "$dir/$(dirname "$p")/"; done
# android-libs is built once and shared
base=/tmp/devbuild-android-libs
if [ ! -f "$base/.done" ]; then
  (flock 9; [ -f "$base/.done" ] || { rm -rf "$base"; mkdir -p "$base"; cp -r "$root/pom.xml" "$base/"; mkdir -p "$base/android-libs"; cp "$root/android-libs/pom.xml" "$base/android-libs/"; cp -r "$root/tools" "$base/";
    (cd "$base" && mvn -B -q -o install -N && cd android-libs && mvn -B -q -o install) && touch "$base/.done"; }) 9>/tmp/devbuild-android-libs.lock
fi
rm -rf "$dir/android-libs/target"; ln -s "$base/android-libs/target" "$dir/android-libs/target"
cd "$dir/app"
if mvn -B -q -o compile > "$dir/build.log" 2>&1; then echo "devbuild: compiled"; else
  grep -E '^(e:|\[ERROR\]|ERROR|.*: error:)' "$dir/build.log" | grep -v '^\[ERROR\] *$' | head -${DEVBUILD_LINES:-200}
  echo "devbuild: FAILED (full log: $dir/build.log)"; exit 1; fi
