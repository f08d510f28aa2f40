#!/bin/bash
# Prepares Android AARs and resources for a plain Maven build (no Android SDK, no Gradle).
# Called by exec-maven-plugin in generate-sources:  android-res.sh <basedir> <build dir>
#  1. unpacks every AAR that Maven resolved (lists written by dependency:build-classpath),
#  2. puts their classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-scoped AARs), so javac, kotlinc and surefire see them,
#  3. runs Debian's aapt (aapt1) over the app's res/ plus every AAR's res/, writing the
#     resource APK and R.java for the app package and for every library package,
#  4. writes com/android/tools/test_config.properties for Robolectric,
#  5. copies src/main/java to target/src-main, less the first-commit files that build/excluded-sources.txt
#     still keeps out of the compile (their closure does not compile yet; README lists them).
# Needs: apt-get install aapt android-framework-res unzip
# AAPT1_FIXES=0 turns off the rewrites of aapt2-only resource syntax (see fix_res);
# AAPT1_API29=1 also drops API 30+ resources and renames android:lStar, so that newer
# AndroidX (core >= 1.7, appcompat >= 1.4, material >= 1.6) links against the API 29 framework.
set -euo pipefail
BASE=$1; T=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

fix_res() { # rewrite the few aapt2-only forms that AARs' values use into what aapt1 takes
  [ -d "$1" ] || return 0
  [ "${AAPT1_FIXES:-1}" = 1 ] || return 0
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt1 wants an id declared (@+id) before a reference to it in the same file
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  # aapt1 has no <macro>: put each macro's value where @macro/NAME is used (material >= 1.8)
  if grep -rqs '<macro name=' "$1"; then
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1" |
      sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' |
      while IFS=$'\t' read -r n v; do
        v=${v//\\/\\\\}; v=${v//&/\\&}; v=${v//|/\\|}
        printf 's|@macro/%s"|%s"|g\ns|@macro/%s<|%s<|g\n' "$n" "$v" "$n" "$v"
      done > "$1.macros.sed"
    find "$1" -name '*.xml' -print0 | xargs -0 sed -i -f "$1.macros.sed" -e '/<macro name=/d'
    rm -f "$1.macros.sed"
  fi
  if [ "${AAPT1_API29:-0}" = 1 ]; then
    # Debian's framework-res is API 29: drop resources qualified for API 30+ and turn
    # core's android:lStar (API 31) into a local attr, so R.styleable keeps the field name
    find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'
  fi
}

unpack() { # $1 = aar file, $2 = where its classes go; prints the unpacked dir
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fix_res "$dir/res"; touch "$dir/.done"
  fi
  mkdir -p "$dest"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"   # a module-info would turn on the module path
  echo "$dir"
}

split() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }

# 5. the compiled sources: src/main/java less the files still kept out
rm -rf "$T/src-main"; cp -rp "$BASE/src/main/java" "$T/src-main"
if [ -f "$BASE/build/excluded-sources.txt" ]; then
  { grep -v '^#' "$BASE/build/excluded-sources.txt" || true; } | while read -r f; do if [ -n "$f" ]; then rm -f "$T/src-main/$f"; fi; done
fi

RES_ARGS=(); PKGS=()
for aar in $(split "$T/aars-main.txt"); do
  dir=$(unpack "$aar" "$T/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in $(split "$T/aars-test.txt"); do unpack "$aar" "$T/test-classes" >/dev/null; done

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
# the app's code also reads its resources through these packages' R (same ids)
PKGS+=(com.belravel.nba.mobileapp com.unity3d.player)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/app.ap_"

# aapt writes a Javadoc comment for every field: 90 MB for 40 packages; javac is faster without
find "$GEN" -name R.java | while read -r f; do
  awk '{ if (c) { if ($0 ~ /\*\//) c = 0; next }
         if ($0 ~ /^[ \t]*\/\*/) { if ($0 !~ /\*\//) c = 1; next } print }' "$f" > "$f.tmp" && mv "$f.tmp" "$f"
done

PKG=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$PKG
PROPS
echo "android-res: ${#PKGS[@]} AARs, R.java for $PKG and $(echo "$EXTRA" | tr ':' '\n' | grep -c .) library packages"
