#!/usr/bin/env bash
# Android resource/AAR step of the Maven build (called by maven-antrun-plugin in generate-sources,
# after tools/sources.sh has unpacked the apklibs under target/apklibs).
#   1. unzips every AAR that maven-dependency-plugin copied to target/aars/{main,test}/*.aar
#      and puts its classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#   2. runs Debian's aapt (v1) over src/main/res (+ src/main/assets if present) + every main AAR's and apklib's res:
#        R.java for the app package, every library package and EXTRA_R_PACKAGES -> target/generated-sources/r
#        the compiled resources APK                                              -> target/resources.ap_
#   3. writes Robolectric's build-system properties -> target/test-classes/com/android/tools/test_config.properties
# Env: BASEDIR, BUILD_DIR, APP_PACKAGE, EXTRA_R_PACKAGES (':'-separated, optional), FRAMEWORK_RES (optional)
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

# 1. AARs
unpack() {   # $1 = aars/main|aars/test, $2 = class output dir
  mkdir -p "$2"
  for aar in "$BUILD_DIR/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  done
  return 0
}
# compiled classes of files that are now excluded must not linger: start from the AAR classes alone
rm -rf "$BUILD_DIR/classes"
unpack aars/main "$BUILD_DIR/classes"
unpack aars/test "$BUILD_DIR/test-classes"

# 2. aapt
manifest=$BASEDIR/src/main/AndroidManifest.xml
gen=$BUILD_DIR/generated-sources/r
apk=$BUILD_DIR/resources.ap_
rm -rf "$gen"; mkdir -p "$gen"

res_args=(-S "$BASEDIR/src/main/res")
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
packages=()
for lib in "$BUILD_DIR"/aars/main/*.aar "$BUILD_DIR"/apklibs/*.apklib; do
  [ -e "$lib" ] || continue
  dir=${lib%.*}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ -n "${EXTRA_R_PACKAGES:-}" ] && packages+=("$EXTRA_R_PACKAGES")
extra=$(printf '%s\n' "${packages[@]}" | tr ':' '\n' | awk -v app="$APP_PACKAGE" 'NF && $0 != app && !seen[$0]++' | paste -sd:)

aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK_RES" \
  -J "$gen" --extra-packages "$extra" \
  -F "$apk"

# the first commit holds com.zalrerio.cynodex.Manifest (the permission aapt also writes out): keep that one
find "$gen" -name Manifest.java -delete

# 3. Robolectric (4.18.1 reads exactly these three keys)
cfg=$BUILD_DIR/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$APP_PACKAGE
EOF
echo "aapt.sh: $(find "$gen" -name R.java | wc -l) R.java files under $gen, resources in $apk"
