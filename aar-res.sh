#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has copied
# every AAR (main + test scope) to target/aars/.
set -euo pipefail
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target; A=$T/aar; GEN=$T/generated-sources/aapt
mkdir -p $T/classes $T/test-classes/com/android/tools $GEN
# 1) unpack each AAR; its classes go onto the (compile + test) classpath via target/classes
for aar in $T/aars/*.aar; do
  d=$A/$(basename "$aar" .aar)/; mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>&1 | { grep -v 'caution: excluded' || true; }
  done
done
# 2) No manifest merger: Robolectric reads the app manifest as it is.
# one resource table: app res + every AAR's res; R.java for the app and every library package
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $A/*/AndroidManifest.xml | sort -u | paste -sd: -)
libres=(); for r in $A/*/res; do [ -d "$r" ] && libres+=(-S "$r"); done
# aapt (v1) does not know aapt2's <id name=".."/> shorthand
# and Debian's framework-res (API 29) lacks android:lStar (API 31): drop it from styleables, alias its index below
sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' -e '/<attr name="android:lStar"/d' $A/*/res/values*/*.xml
rm -rf $GEN/*
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" -I "$FW" \
  --extra-packages "$pkgs" -J $GEN -F $T/resources.ap_
sed -i -E 's/(int ColorStateListItem_lStar ?= ?([0-9]+);)/\1 public static final int ColorStateListItem_android_lStar=\2;/' $(find $GEN -name R.java)
rm -f $GEN/com/example/universe/R.java       # the committed, hand-written R (pinned by res/values/public.xml) wins
javac -nowarn -encoding UTF-8 -d $T/classes $(find $GEN -name R.java)
# 3) Robolectric without AGP (it reads the manifest compiled into the resource apk)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.universe
PROPS
