#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes join the app's output, since Maven
# puts no AAR on a class path. Then one aapt run makes R.java for the app and for every AAR, and the
# binary resource package Robolectric reads, pointed at by test_config.properties.
set -euo pipefail
target=$1 framework=$2
res=(-S src/main/res) pkgs=()
mkdir -p "$target/generated-sources/r" "$target/assets" "$target/classes/com/android/tools"
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && jar xf "$aar/classes.jar")
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  [ -s "$aar/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.soltalor.fish_ktg
PROPS
# The replacement server's certificate names every host of stubs/hosts; the tests trust it.
if [ ! -f "$target/server.p12" ] || [ stubs/hosts -nt "$target/server.p12" ]; then
  rm -f "$target/server.p12"
  san=$(sed 's/^[^ ]* //' stubs/hosts | tr -s ' \n' '\n' | grep . | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -keystore "$target/server.p12" -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=replacement-server -ext "SAN=$san" >/dev/null
fi
