#!/usr/bin/env bash
# What the compilers see (maven-antrun-plugin, generate-sources), written to $OUT:
#   src/main/java less the files named in tools/excluded-sources.txt (the first commit's files that
#   do not compile yet), every stand-in under stubs/<library>/ but stubs/server, and the sources of
#   the PullToRefresh apklib. kotlinc reads every file in its source dirs, so the exclusion is made
#   real by compiling this copy.
# Env: BASEDIR, BUILD_DIR, OUT
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${OUT:?}"
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$BASEDIR/src/main/java/." "$OUT/"
sed -e 's/#.*//' -e '/^\s*$/d' "$BASEDIR/tools/excluded-sources.txt" | while read -r f; do rm -f "$OUT/$f"; done
for lib in "$BASEDIR"/stubs/*/; do
  [ -d "$lib" ] && [ "$(basename "$lib")" != server ] || continue
  cp -r "$lib." "$OUT/"
done
for apklib in "$BUILD_DIR"/apklibs/*.apklib; do
  [ -e "$apklib" ] || continue
  dir=${apklib%.apklib}
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$apklib" -d "$dir"
  cp -r "$dir/src/." "$OUT/"
done
echo "sources.sh: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files in $OUT"
