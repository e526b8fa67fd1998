#!/usr/bin/env bash
# Android build steps Maven cannot do by itself. Run by maven-antrun-plugin in generate-sources.
#  1. unpack every AAR listed (in dependency order) by dependency:build-classpath
#  2. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test),
#     so javac, kotlinc and surefire all see them (Maven puts no AAR on a class path)
#  3. rewrite the AARs' resources where Debian's aapt (v1) and its API-29 framework-res.apk reject them
#  4. aapt: link app res + every AAR's res (app first, then dependency order) ->
#       target/generated-sources/aapt/<app package>/R.java   all symbols, final ids (switch/case works)
#       target/generated-sources/aapt/<lib package>/R.java   each library's own R.txt symbols, merged ids
#       target/resources.ap_                                  binary resources APK (+ assets) for Robolectric
#       target/R.txt                                          merged symbol table
# Needs: bash, sed, awk, find, unzip (or the JDK's jar), aapt + android-framework-res (Debian packages).
set -euo pipefail
: "${M2_REPO:?}" "${APP_PACKAGE:?}" "${BASEDIR:?}" "${BUILD_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
GEN=$BUILD_DIR/generated-sources/aapt
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unzip_to() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# Framework attributes that the API-29 framework-res.apk defines (aapt links against it)
ANDROID_ATTRS=$BUILD_DIR/aars/android-attrs.txt
mkdir -p "$BUILD_DIR/aars"
[ -s "$ANDROID_ATTRS" ] || "$AAPT" dump resources "$FRAMEWORK" 2>/dev/null \
  | sed -n 's#.*spec resource 0x01[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$ANDROID_ATTRS"

# AARs carry source-form resources written for aapt2 and newer framework levels; rewrite what aapt (v1)
# with the API-29 framework rejects:
#  - <id name="x"/>                          -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/>   -> no format (re-declaring a framework attr)
#  - "@id/x" in layouts etc.                 -> "@+id/x" (aapt v1 resolves ids in file order)
#  - <dimen name="d">30%</dimen>             -> <item type="dimen" format="fraction">
#  - <macro name="m">v</macro> (aapt2 only)  -> every "@macro/m" replaced by v, definitions dropped
#  - res/*-v30 and newer qualifiers          -> dropped (they name API 30+ framework resources)
#  - framework attrs newer than API 29 (android:lStar, ...) in declare-styleable / style items /
#    XML attributes -> dropped; gen_lib_r aliases Foo_android_x to Foo_x where such a twin exists
aapt1_fixup() {
  local d=$1
  [ -d "$d/res" ] || return 0
  find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v([3-9][0-9]|[1-9][0-9]{2,})(-.*)?$' -exec rm -rf {} +
  if grep -rqs '<macro ' "$d/res"; then
    local macros=$d/macros.txt
    grep -rhs '<macro name="[^"]*">.*</macro>' "$d/res" | sed -E 's#.*<macro name="([^"]*)">(.*)</macro>.*#\1\t\2#' > "$macros"
    grep -rlsZ -e '@macro/' -e '<macro ' "$d/res" | xargs -0 -r awk -v M="$macros" '
      BEGIN { FS = "\t"; while ((getline l < M) > 0) { split(l, f, "\t"); val["@macro/" f[1]] = f[2] } FS = " " }
      FNR == 1 { if (out != "") { close(out); system("mv \"" out "\" \"" prev "\"") } prev = FILENAME; out = FILENAME ".fix" }
      /<macro name=/ { next }
      { line = $0
        while (match(line, /@macro\/[A-Za-z0-9_.]+/)) {
          k = substr(line, RSTART, RLENGTH)
          line = substr(line, 1, RSTART - 1) ((k in val) ? val[k] : k) substr(line, RSTART + RLENGTH)
          if (!(k in val)) break
        }
        print line > out }
      END { if (out != "") { close(out); system("mv \"" out "\" \"" prev "\"") } }'
  fi
  find "$d/res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  find "$d/res" -type f -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$d/res" -type f -name '*.xml' -print0 | xargs -0 -r awk -v ATTRS="$ANDROID_ATTRS" '
    BEGIN { while ((getline a < ATTRS) > 0) known[a] = 1 }
    FNR == 1 { if (out != "") { close(out); if (changed) system("mv \"" out "\" \"" prev "\""); else system("rm -f \"" out "\"") }
               prev = FILENAME; out = FILENAME ".fix"; changed = 0; skip = 0; isval = (FILENAME ~ /\/values[^\/]*\//) }
    {
      line = $0
      if (skip) { changed = 1; if (line ~ /<\/item>/) skip = 0; next }
      if (isval && match(line, /<(attr|item) name="android:[A-Za-z0-9_]+"/)) {
        n = substr(line, RSTART, RLENGTH); sub(/.*android:/, "", n); sub(/"$/, "", n)
        if (!(n in known)) { changed = 1; if (line ~ /<item/ && line !~ /<\/item>|\/>/) skip = 1; next }
      }
      if (!isval) {
        rest = line; line = ""
        while (match(rest, /[ \t]android:[A-Za-z0-9_]+="[^"]*"/)) {
          n = substr(rest, RSTART, RLENGTH); sub(/^[ \t]android:/, "", n); sub(/=.*/, "", n)
          line = line substr(rest, 1, RSTART - 1)
          if (n in known) line = line substr(rest, RSTART, RLENGTH); else changed = 1
          rest = substr(rest, RSTART + RLENGTH)
        }
        line = line rest
      }
      print line > out
    }
    END { if (out != "") { close(out); if (changed) system("mv \"" out "\" \"" prev "\""); else system("rm -f \"" out "\"") } }'
}

# unpack_list LIST CLASSES_DIR: unpack each AAR named in LIST (dependency order) under target/aars/,
# unzip its classes.jar and libs/*.jar into CLASSES_DIR; the unpacked dirs are appended to $UNPACKED
unpack_list() {
  local list=$1 classes=$2 aar rel name d j
  UNPACKED=()
  [ -s "$list" ] || return 0
  while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    # <local repo>/<group path>/<artifactId>/<version>/<artifactId>-<version>.aar -> group.path.artifactId-version
    rel=${aar#"$M2_REPO"/}; rel=${rel%/*/*}; name=$(basename "$aar" .aar)
    d=$BUILD_DIR/aars/$(dirname "$rel" | tr / .).$name
    if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ] || [ ! -d "$classes" ]; then
      rm -rf "$d"; unzip_to "$aar" "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip_to "$j" "$classes"; fi
      done
      aapt1_fixup "$d"
      touch "$d/.unpacked"
    fi
    UNPACKED+=("$d")
  done < <(tr ':' '\n' < "$list")
}

unpack_list "$BUILD_DIR/aars/main.list" "$CLASSES_DIR"; main_dirs=("${UNPACKED[@]}")
unpack_list "$BUILD_DIR/aars/test.list" "$TEST_CLASSES_DIR"; test_dirs=("${UNPACKED[@]}")
rm -f "$CLASSES_DIR/META-INF/MANIFEST.MF" "$TEST_CLASSES_DIR/META-INF/MANIFEST.MF"
echo "android-prepare: ${#main_dirs[@]} main AARs, ${#test_dirs[@]} test AARs"

# aapt: app res first (wins), then each AAR's res in dependency order; one -A per assets dir
res_args=(-S "$BASEDIR/src/main/res")
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args+=(-A "$BASEDIR/src/main/assets")
for d in "${main_dirs[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
done

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --output-text-symbols "$BUILD_DIR" \
  -F "$BUILD_DIR/resources.ap_"

# R for each library package: only the symbols in the AAR's own R.txt, with the ids of the merged
# table ($BUILD_DIR/R.txt), as the Android Gradle plugin does. (aapt --extra-packages would write a
# full copy of the app's R, 2+ MB, into every library package.)
gen_lib_r() { # pkg lib-R.txt
  local pkg=$1 out=$GEN/${1//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v PKG="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); jt[k] = $1; val[k] = v; next }
    {
      k = $2 " " $3
      if (!(k in val) && $2 == "styleable" && $3 ~ /_android_/) {   # framework attr dropped by aapt1_fixup
        t = $3; sub(/_android_/, "_", t); t2 = $2 " " t
        if (t2 in val) { jt[k] = jt[t2]; val[k] = val[t2]; alias++ }
      }
      if (!(k in val)) { miss++; next }   # symbol of an older version of a dependency: left out
      if (!($2 in body)) { types[++nt] = $2; body[$2] = "" }
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n"
    }
    END {
      if (miss) printf "android-prepare: %s: %d R.txt symbols not in the merged resources (left out)\n", PKG, miss > "/dev/stderr"
      if (alias) printf "android-prepare: %s: %d styleable indexes of newer framework attrs aliased\n", PKG, alias > "/dev/stderr"
      print "/* Generated by tools/android-prepare.sh from the AAR R.txt and the merged R.txt. */"
      print "package " PKG ";\n\npublic final class R {"
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
      print "}"
    }' "$BUILD_DIR/R.txt" "$2" > "$out"
}
declare -A lib_rtxt=()   # package -> R.txt files (two AARs may share a package)
for d in "${main_dirs[@]}"; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && [ -s "$d/R.txt" ] || continue
  lib_rtxt[$p]+="$d/R.txt "
done
nlib=0
for p in "${!lib_rtxt[@]}"; do
  # shellcheck disable=SC2086
  sort -u ${lib_rtxt[$p]} > "$BUILD_DIR/aars/R-$p.txt"
  gen_lib_r "$p" "$BUILD_DIR/aars/R-$p.txt"; nlib=$((nlib+1))
done
echo "android-prepare: R.java for $APP_PACKAGE (all symbols) + $nlib library packages (own symbols); $BUILD_DIR/resources.ap_"
