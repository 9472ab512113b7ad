#!/usr/bin/env bash
# Installs what the build calls and a new machine lacks: Debian's aapt and the framework resources it links
# against, and unzip for the AAR step.
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null; then
  exit 0
fi
apt-get update
apt-get install -y aapt android-framework-res unzip
