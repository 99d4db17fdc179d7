#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied the
# AARs to target/aar/main (compile/runtime scope) and target/aar/test (test scope only). It does the
# part of an Android build that Maven cannot:
#   1. each AAR's classes.jar (and libs/*.jar) -> target/classes, or target/test-classes for test AARs
#   2. app res + every AAR's res/ -> aapt (v1) -> R.java for the app package and for every library
#      package whose R is used by the AARs' classes, plus target/android/resources.ap_ (binary resources)
#   3. src/main/aidl/**/*.aidl -> Java (aidl)
#   4. target/test-classes/com/android/tools/test_config.properties, read by Robolectric
#   (the stand-ins of stubs/aidl too)
# Needs: unzip, aapt, aidl, android-framework-res (Debian: apt-get install unzip aapt aidl android-framework-res)
set -euo pipefail
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/android
X=$T/aar/x
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)

rm -rf "$GEN" "$X" $T/android
mkdir -p "$GEN" "$X" $T/android $T/classes $T/test-classes/com/android/tools

# 1. classes; 2a. res dirs, rewritten where aapt v1 (API 29 framework, pre-aapt2 syntax) would fail
res=(-S src/main/res)
declare -A res_pkg=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  d=$X/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$out"
    if [ "$out" = $T/classes ]; then unzip -p "$j" >> $X/main-classes.bin; fi
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_pkg[$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)]=1
  rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*            # API 30+ only: unknown android: attrs
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  res+=(-S "$d/res")
done
rm -rf $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF

# 2b. R for each library package that the AARs' classes use (as pkg/R$...)
extra=
for p in "${!res_pkg[@]}"; do
  if [ "$p" != "$APP_PKG" ] && grep -aqF "${p//.//}/R\$" $X/main-classes.bin; then extra+=${extra:+:}$p; fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $MANIFEST "${res[@]}" "${assets[@]}" -I $FRAMEWORK \
  -J "$GEN" -F $T/android/resources.ap_ ${extra:+--extra-packages "$extra"}

# 3. AIDL
for a in src/main/aidl stubs/aidl; do [ -d $a ] || continue
  find $a -name "*.aidl" -exec aidl -I$a -o"$GEN" {} \;
done

# 4. where Robolectric (binary resources) finds the manifest, the resources and the R package
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$APP_PKG
EOF
