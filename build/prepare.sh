#!/usr/bin/env bash
# Run by the Maven build (generate-sources): lays out the sources that the build compiles and links the
# Android resources.
#   1. $BUILD/build-src: src/main/java and the stand-ins of stubs/, less what leftout.txt names;
#      $BUILD/test-src: src/test/java less what leftout.txt names
#   2. aapt links the app's resources with those of each AAR into R classes (non-constant ids) and
#      $BUILD/resources.ap_, which Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
BUILD="${1:-$ROOT/target}"
LEFTOUT="${2:-$ROOT/leftout.txt}"
SRC="$BUILD/build-src"
cd "$ROOT"

# 1. sources: each line of leftout.txt is a path under the root or a glob (* within a folder, ** across);
#    '#' starts a comment (the reason).
patterns="$BUILD/leftout.regex"
mkdir -p "$BUILD"
: > "$patterns"
if [[ -f "$LEFTOUT" ]]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^[[:space:]]*$/d' -e 's|/$||' "$LEFTOUT" |
    sed -e 's/[.+^$(){}|[]/\\&/g' -e 's/\*\*/@@/g' -e 's/\*/[^\/]*/g' -e 's/@@/.*/g' -e 's/?/[^\/]/g' \
        -e 's/.*/^&(\/|$)/' > "$patterns"
fi
rm -rf "$SRC"
mkdir -p "$SRC"
find src/main/java -type f \( -name '*.kt' -o -name '*.java' \) | LC_ALL=C sort |
  { if [[ -s "$patterns" ]]; then grep -E -v -f "$patterns" || true; else cat; fi; } |
  sed 's|^src/main/java/||' > "$BUILD/build-src.files"
(cd src/main/java && tar -cf - -T "$BUILD/build-src.files") | tar -xf - -C "$SRC"
if [[ -d stubs ]]; then
  find stubs -type f \( -name '*.kt' -o -name '*.java' \) | LC_ALL=C sort |
    { if [[ -s "$patterns" ]]; then grep -E -v -f "$patterns" || true; else cat; fi; } |
    sed 's|^stubs/||' > "$BUILD/build-stubs.files"
  (cd stubs && tar -cf - -T "$BUILD/build-stubs.files") | tar -xf - -C "$SRC"
fi
# tests: src/test/java less what leftout.txt names (a test waits there while the code it tests is out)
rm -rf "$BUILD/test-src"; mkdir -p "$BUILD/test-src"
if [[ -d src/test/java ]]; then
  find src/test/java -type f \( -name '*.kt' -o -name '*.java' \) | LC_ALL=C sort |
    { if [[ -s "$patterns" ]]; then grep -E -v -f "$patterns" || true; else cat; fi; } |
    sed 's|^src/test/java/||' > "$BUILD/test-src.files"
  (cd src/test/java && tar -cf - -T "$BUILD/test-src.files") | tar -xf - -C "$BUILD/test-src"
fi
echo "prepare: $(wc -l < "$BUILD/build-src.files") files of src/main/java in the build"

# 2. resources
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "prepare: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
resargs=(); packages=()
[[ -d src/main/res ]] && resargs+=(-S src/main/res)
for aar in "$BUILD"/aars/*/; do
  [[ -f "$aar/AndroidManifest.xml" ]] || continue
  # Material Components' resources need AARs (cardview, recyclerview, ...) that no code of the app uses
  [[ "$aar" == */com.google.android.material_material/ ]] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  if [[ -d "$aar/res" ]] && [[ -n "$(ls -A "$aar/res")" ]]; then
    if [[ ! -f "$aar/.res-filtered" ]]; then
      # aapt 10 knows no attribute newer than API 29, no <id> shorthand and no <macro>: write those forms
      # out as it reads them (the library's own files stay as they are in its AAR)
      grep -rlE 'android:lStar|<id name=|<macro ' "$aar/res" --include='*.xml' 2>/dev/null |
        xargs -r sed -i -E -e '/android:lStar/d' -e 's|<id name="([^"]*)"[[:space:]]*/>|<item name="\1" type="id"/>|g' || true
      macros=$(grep -rh '<macro ' "$aar/res" --include='*.xml' 2>/dev/null |
        sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#' || true)
      if [[ -n "$macros" ]]; then
        printf '%s\n' "$macros" > "$aar/macros.sed"
        grep -rl '@macro/' "$aar/res" --include='*.xml' | xargs -r sed -i -E -f "$aar/macros.sed"
        grep -rl '<macro ' "$aar/res" --include='*.xml' | xargs -r sed -i '/<macro /d'
      fi
      touch "$aar/.res-filtered"
    fi
    resargs+=(-S "$aar/res")
    [[ -n "$pkg" ]] && packages+=("$pkg")
  fi
done
# packages the app's own code reads R from
packages+=(com.yy.myuko.application)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$BUILD/assets"
[[ -d src/main/assets ]] && cp -r src/main/assets/. "$BUILD/assets/"
for aar in "$BUILD"/aars/*/; do [[ -d "$aar/assets" ]] && cp -r "$aar/assets/." "$BUILD/assets/"; done
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${resargs[@]}" -A "$BUILD/assets" \
  --extra-packages "$extra" -J "$SRC" -F "$BUILD/resources.ap_"
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$BUILD/assets
android_custom_package=com.yy.myuko
PROPS
echo "prepare: resources linked (${#packages[@]} packages)"
