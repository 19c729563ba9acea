#!/bin/sh
# Installs what a new machine lacks (Debian's aapt and framework resources), then builds and tests.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=$(command -v sudo || true)
  $SUDO apt-get update
  $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res
fi
mvn -B test "$@"
