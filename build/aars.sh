#!/bin/bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied
# every AAR to target/aar-files/<groupId>.<artifactId>.aar (main) and target/aar-files-test/ (test).
#  0. unzips each AAR into target/aars/<groupId>.<artifactId>/ (target/aars-test/ for test ones);
#  1. extracts each main AAR's classes.jar and libs/*.jar into target/classes (on the compile and
#     test class path), and each test AAR's into target/test-classes;
#  2. runs Debian's aapt over src/main/res plus every AAR's res/, writing R.java for the app
#     package and for each AAR's package (--extra-packages), and the resource APK
#     target/resources.ap_ that Robolectric loads.
# The barcode scanner's R classes are checked in (src/main/java/me/dm7/...), so aapt writes none for them.
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PACKAGE=$3; FRAMEWORK_RES=$4
CHECKED_IN_R="me.dm7.barcodescanner.core me.dm7.barcodescanner.zxing"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

unzip_aars() { # $1 = dir of .aar files, $2 = dir to unzip them into
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  local aar
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o "$aar" -d "$2/$(basename "$aar" .aar)"
  done
}
unzip_aars "$TARGET/aar-files" "$TARGET/aars"
unzip_aars "$TARGET/aar-files-test" "$TARGET/aars-test"

extract_classes() { # $1 = dir of unpacked AARs, $2 = destination class dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  local jar
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit 11 = nothing left to extract (support-v4's classes.jar holds only a META-INF file)
    unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
  done
}
extract_classes "$TARGET/aars" "$TARGET/classes"
extract_classes "$TARGET/aars-test" "$TARGET/test-classes"

# Resource dirs: the app's first (aapt: the first -S that has a resource wins), then each AAR's.
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for aar in "$TARGET"/aars/*/; do
  manifest="$aar/AndroidManifest.xml"
  [ -f "$manifest" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    RES_ARGS+=(-S "${aar%/}/res")
    case " $CHECKED_IN_R $APP_PACKAGE " in
      *" $pkg "*) ;;
      *) [ -n "$pkg" ] && PKGS+=("$pkg") ;;
    esac
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

GEN="$TARGET/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$TARGET/resources.ap_"
