#!/usr/bin/env bash
# Build tool: Debian's aapt makes R.java for the app and for every AAR package, and the resource apk that
# Robolectric reads. Usage: aapt-res.sh <manifest> <app res> <app assets> <aar dir> <work dir> <R out dir> <apk out>
set -euo pipefail
manifest=$1 res=$2 assets=$3 aars=$4 work=$5 rout=$6 apk=$7
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "$framework is missing: apt-get install -y android-framework-res" >&2; exit 1; }
[ -d "$aars" ] || { echo "$aars is missing: build from the reactor root (mvn verify)" >&2; exit 1; }
rm -rf "$work" "$rout"; mkdir -p "$work" "$rout" "$(dirname "$apk")"
args=(-S "$res") pkgs=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  # material and appcompat are there only for the classes SmartRefreshLayout and Glide link
  case "$name" in com.google.android.material.*|androidx.appcompat.*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$work/$name"
  # aapt 1 knows neither the aapt2-era <id name=".."/> tag nor API 31's android:lStar.
  find "$work/$name" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="\([^"]*\)"></id>#<item type="id" name="\1"/>#g' \
    -e '/android:lStar/d' {} +
  find "$work/$name" -name '*.xml' -exec sed -i -e 's# android:lStar="[^"]*"##g' {} +
  args+=(-S "$work/$name")
done
[ -d "$assets" ] && args+=(-A "$assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${args[@]}" \
  -J "$rout" --extra-packages "$extra" -F "$apk"
