#!/usr/bin/env bash
# Generates R (one set of ids, copied into every package whose R the code imports and into each
# AAR's own package) and the resource apk that Robolectric loads. Usage: build/aapt.sh TARGET_DIR
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
t=${1:-target}
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
pkgs=$( { grep -rhoE '^import [a-zA-Z0-9_.]*\.R;' src/main/java stubs 2>/dev/null | sed -E 's/import (.*)\.R;/\1/'
  for a in "$t"/aar/*.aar; do unzip -p "$a" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2; done
} | grep -v '^com.dramerio.cloudpatrolxd$' | sort -u | paste -sd: -)
res=(-S src/main/res)
for d in "$t"/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
mkdir -p "$t/generated-sources/r" "$t/test-config"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$fw" -J "$t/generated-sources/r" --extra-packages "$pkgs" \
  -F "$t/resources.ap_"
# aapt writes Manifest.java for the declared permissions; the tree holds its own copy
rm -f "$t/generated-sources/r/com/dramerio/cloudpatrolxd/Manifest.java"
abs=$(cd "$t" && pwd)
mkdir -p "$t/test-config/com/android/tools"
cat > "$t/test-config/com/android/tools/test_config.properties" <<P
android_resource_apk=$abs/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.dramerio.cloudpatrolxd
P
