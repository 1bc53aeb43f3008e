#!/usr/bin/env bash
# Takes in the AARs that Maven copied to target/aar (pom.xml, copy-aars): merges each one's
# classes.jar into target/classes (the test-only AARs' into target/aar-test-classes), and runs
# Debian's aapt over src/main/res with each AAR's res/.
# Writes the R classes (com.waiting.share.R and one per library package), the resource apk and
# the test config through which Robolectric reads them.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
config=$target/test-config/com/android/tools
mkdir -p "$gen" "$config" "$target/classes"
res=()
packages=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/classes"; fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
for aar in "$target"/aar-test/*.aar; do
  if [ ! -f "$target/aar/${aar##*/}" ]; then
    mkdir -p "$target/aar-test-classes" && unzip -p "$aar" classes.jar > "$target/test.jar"
    unzip -q -o "$target/test.jar" -d "$target/aar-test-classes"
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -I "$framework" --custom-package com.waiting.share \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.waiting.share
PROPS
