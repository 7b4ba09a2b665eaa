#!/usr/bin/env bash
# The Android part of the build, run by Maven in generate-sources (pom.xml, exec-maven-plugin):
# - unpacks each AAR that copy-dependencies left in target/aars (classes.jar, libs/*.jar) into target/classes,
#   as Maven puts no AAR on a class path;
# - compiles the AARs' resources and src/main/res with aapt2, links them against the platform jar
#   (target/android-link.jar) into target/resources.ap_, with R for the app's package;
# - writes R for each AAR's own package from its R.txt, with the app's ids;
# - writes com/android/tools/test_config.properties, which Robolectric reads in its binary resource mode.
set -euo pipefail
cd "$(dirname "$0")/.."
# $1: the build directory (target unless Maven says otherwise)
T=${1:-$PWD/target}
X=$T/aar-x
FLAT=$T/res-flat
GEN=$T/generated-sources/r
mkdir -p "$X" "$FLAT" "$GEN" "$T/classes/com/android/tools"

libs=()
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d=$X/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qq -o "$j" -d "$T/classes" -x 'module-info.class' 'META-INF/versions/*' || [ $? = 11 ]; }
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o "$FLAT/$n.zip"
    fi
    touch "$d/.done"
  fi
  [ -f "$FLAT/$n.zip" ] && libs+=(-R "$FLAT/$n.zip")
done

rm -f "$FLAT/app.zip"
aapt2 compile --dir src/main/res -o "$FLAT/app.zip"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt2 link -I "$T/android-link.jar" --manifest src/main/AndroidManifest.xml \
  --min-sdk-version 24 --target-sdk-version 34 --auto-add-overlay \
  "${libs[@]}" -R "$FLAT/app.zip" \
  --java "$GEN" --output-text-symbols "$T/R.txt" -o "$T/resources.ap_"

# R of each library package: the names its R.txt declares, with the ids the app's table gave them.
for d in "$X"/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ ! -f "$GEN/${pkg//.//}/R.java" ] || continue
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { want[$2 " " $3] = 1; next }
    want[$2 " " $3] {
      decl = $1; t = $2; name = $3; $1 = $2 = $3 = ""; v = substr($0, 4)
      body[t] = body[t] "    public static " decl " " name " = " v ";\n"; types[t] = 1
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in types) print "  public static final class " t " {\n" body[t] "  }"
      print "}"
    }' "$d/R.txt" "$T/R.txt" > "$GEN/${pkg//.//}/R.java"
done

cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.chainelsbv.ixretec.heusden
EOF
