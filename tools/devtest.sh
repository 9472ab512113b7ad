#!/usr/bin/env bash
# Development aid: copies the working tree to /tmp/devtest-NAME and runs the named tests there, offline, so that
# several people can test at once. Usage: tools/devtest.sh NAME TEST[,TEST...]  (surefire's -Dtest syntax)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
name=$1 tests=$2
dir=/tmp/devtest-$name
mkdir -p "$dir"
rsync -a --delete --exclude target --exclude .git "$root/" "$dir/"
# android-libs is built once and shared by the copies
base=/tmp/devtest-android-libs
if [ ! -f "$base/.done" ]; then
  (flock 9; [ -f "$base/.done" ] || { rm -rf "$base"; mkdir -p "$base/android-libs"; cp "$root/pom.xml" "$base/"
    cp "$root/android-libs/pom.xml" "$base/android-libs/"; cp -r "$root/tools" "$base/"
    (cd "$base" && mvn -B -q -o install -N && cd android-libs && mvn -B -q -o install) && touch "$base/.done"; }) 9>"$base.lock"
fi
mkdir -p "$dir/android-libs"; rm -rf "$dir/android-libs/target"; ln -s "$base/android-libs/target" "$dir/android-libs/target"
(cd "$dir/stubs/server" && mvn -B -q -o install) > "$dir/build.log" 2>&1 || { tail -30 "$dir/build.log"; exit 1; }
cd "$dir/app"
if mvn -B -o -ntp verify -Dtest="$tests" -Dsurefire.failIfNoSpecifiedTests=false >> "$dir/build.log" 2>&1; then
  grep -E 'Tests run:' "$dir/build.log" | tail -1; echo "devtest: passed"
else
  grep -E '^(e:|\[ERROR\]|.*: error:)' "$dir/build.log" | grep -v '^\[ERROR\] *$' | head -${DEVBUILD_LINES:-60}
  echo "devtest: FAILED (full log: $dir/build.log, reports: $dir/app/target/surefire-reports)"; exit 1
fi
