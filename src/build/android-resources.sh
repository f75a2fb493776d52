#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin, execution "android-resources").
# Input : target/aar/main/*.aar and target/aar/test/*.aar    (copied there by maven-dependency-plugin)
# Output: target/aar/{main,test}/<name>/  each AAR unzipped (classes.jar, res/, R.txt, AndroidManifest.xml)
#         target/classes/**            classes of every compile/runtime AAR (classes.jar + libs/*.jar)
#         target/test-classes/**       classes of every test-only AAR (androidx.test:monitor, ...)
#         target/generated-sources/aapt/**/R.java   R for the app and for every library package
#         target/resources.ap_         binary manifest + resources.arsc + res/ + assets/ for Robolectric
#         target/R.txt                 symbol list (for reference)
set -euo pipefail

BASEDIR=${1:?basedir}
BUILD=${2:?build directory}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
GEN="$BUILD/generated-sources/aapt"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. Unzip each AAR, then put its classes on the class path: AARs are zips holding classes.jar
#    (+ libs/*.jar), which Maven can't put on a class path itself.
extract_classes() { # $1 = dir holding *.aar, $2 = destination classes dir
  mkdir -p "$2"
  local aar jar
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "${aar%.aar}"
    unzip -qo "$aar" -d "${aar%.aar}"
    # aapt 1 knows <item type="id" name="x"/> but not the short form <id name="x"/> that newer
    # AARs use (lifecycle, savedstate): "error: Found tag id where item is expected".
    if [ -d "${aar%.aar}/res" ]; then
      find "${aar%.aar}/res" -path '*/values*/*.xml' -exec \
        sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$2"
  done
}
extract_classes "$BUILD/aar/main" "$BUILD/classes"
extract_classes "$BUILD/aar/test" "$BUILD/test-classes"

# 2. Library res/ folders (-S, app first = highest priority) and the packages whose code uses R.
res_args=(-S "$RES")
packages=()
for aar in "$BUILD"/aar/main/*/; do
  aar=${aar%/}
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  # A library needs its own R class (e.g. androidx.appcompat.R) only when its R.txt lists symbols.
  if [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# Stand-in libraries whose R the app's code reads (their resources are in src/main/res).
packages+=(com.tuya.smart.stencilwrapper com.tuya.smart.base com.tuya.smart.panel com.tuya.smart.panel.reactnative com.tuya.reactnative.utils)
extra_args=()
if [ ${#packages[@]} -gt 0 ]; then
  extra_args=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi

asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

rm -rf "$GEN"
mkdir -p "$GEN"
"$AAPT" package -f -m \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  --auto-add-overlay \
  "${extra_args[@]}" \
  -J "$GEN" \
  --output-text-symbols "$BUILD" \
  -F "$BUILD/resources.ap_"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
echo "aapt: R for $app_pkg + ${#packages[@]} library packages; $(unzip -l "$BUILD/resources.ap_" | tail -n 1 | awk '{print $2}') entries in $BUILD/resources.ap_"
