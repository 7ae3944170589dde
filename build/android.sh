#!/usr/bin/env bash
# Android's part of the build, run by the pom in generate-sources: unpacks the AARs that Maven
# copied to target/aar-files (classes onto the class path, res/ for aapt), makes R and
# target/resources.ap_ with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/tmp" "$T/assets"

# Unpack each AAR once (a new version gets a new folder name).
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then
    # Three things aapt v1 rejects in these resources.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
  fi
done

for j in "$T"/jar-files/*.jar; do unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done

res=() pkgs=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/assets" && mkdir -p "$T/assets" && { [ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/" || true; }
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A "$T/assets" --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$FW" -F "$T/resources.ap_"

# The JNI stand-in for libxmSecurity, built for this machine (x86 or Arm).
J=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
gcc -shared -fPIC -I"$J/include" -I"$J/include/linux" -o "$T/libxmSecurity.so" stubs/native/xmSecurity.c

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_custom_package=com.zenlerel
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
