#!/bin/sh
# Setup (as root): installs the packages the build and tests use, and lays out the stand-in for the
# set-top box: /system/bin/ps, /system/bin/chmod and the app's data folder.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v rtmpgw >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v python3 >/dev/null; then
  apt-get update -q
  apt-get install -y -q aapt android-framework-res rtmpdump procps python3
fi
mkdir -p /system/bin /data/data/cz.torvoria.solaris.archivy
install -m 755 device/ps device/chmod /system/bin/
