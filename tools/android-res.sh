#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies that maven-dependency-plugin copied
# to <build dir>/aar, puts their classes on the class path (<build dir>/classes), and runs Debian's
# aapt over src/main/res and every AAR's res to make R and the resource package Robolectric reads.
# Usage: tools/android-res.sh <project dir> <build dir>
set -euo pipefail
base=$1; out=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_dirs=(); packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
