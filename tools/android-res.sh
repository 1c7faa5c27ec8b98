#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources (see pom.xml).
#  1. Unpacks the AARs listed (in Maven's resolution order) by dependency:build-classpath in
#       <build-dir>/aar/main.txt  -> <build-dir>/aar/main/<name>/   (classes.jar, res/, R.txt, manifest)
#       <build-dir>/aar/test.txt  -> <build-dir>/aar/test/<name>/   (test-only AARs: classes.jar, libs/)
#     (maven-dependency-plugin cannot unpack type aar: "No such archiver: 'aar'")
#  2. Compiles resources with Debian's aapt (packages aapt + android-framework-res):
#       R.java for the app package and every library package -> <build-dir>/generated-sources/r
#       compiled resources + assets (Robolectric's android_resource_apk) -> <build-dir>/resources.ap_
# Usage: android-res.sh <project-dir> <build-dir>
set -euo pipefail

base=$1
out=$2
aapt=${AAPT:-aapt}
unzip=${UNZIP:-unzip}              # Debian package unzip; without it the JDK's jar is used
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/r
apk=$out/resources.ap_

command -v "$aapt" >/dev/null || { echo "android-res: '$aapt' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res: $framework missing: apt-get install android-framework-res" >&2; exit 1; }

# extract <aar> <dir> <entry>...: entries are files or folders at the archive's root
extract() {
    local aar=$1 dir=$2; shift 2
    if command -v "$unzip" >/dev/null; then          # fast; exit code 11 = some entry absent
        local pats=() e err rc=0
        for e in "$@"; do pats+=("$e" "$e/*"); done
        err=$("$unzip" -qo "$aar" "${pats[@]}" -d "$dir" 2>&1) || rc=$?
        if [ "$rc" -ne 0 ] && [ "$rc" -ne 11 ]; then echo "$err" >&2; return 1; fi
    else                                            # the JDK's jar: slower, always there
        (cd "$dir" && jar xf "$aar" "$@")
    fi
}

# unpack <list-file> <dest-root> <entry>...: prints the unpacked folders, in list order
unpack() {
    local list=$1 dest=$2; shift 2
    local aar name dir aars=()
    [ -s "$list" ] || return 0
    IFS=':' read -r -a aars < "$list" || true     # the list has no final newline
    for aar in "${aars[@]}"; do
        [ -n "$aar" ] || continue
        # <last groupId segment>-<artifactId>-<version>: android.arch.core:runtime and
        # android.arch.lifecycle:runtime are both runtime-1.1.1.aar
        name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
        dir=$dest/$name
        if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            extract "$aar" "$dir" "$@"
            touch "$dir/.unpacked"
        fi
        echo "$dir"
    done
}

unpack "$out/aar/main.txt" "$out/aar/main" classes.jar libs res R.txt AndroidManifest.xml assets > "$out/aar/main.dirs"
unpack "$out/aar/test.txt" "$out/aar/test" classes.jar libs > "$out/aar/test.dirs"
mapfile -t main_dirs < "$out/aar/main.dirs"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
res_args=(-S "$base/src/main/res")      # leftmost -S wins: the app's own resources first
pkgs=()
for dir in "${main_dirs[@]}"; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then            # the library has resources, so its code wants an R class
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
        if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then pkgs+=("$pkg"); fi
    fi
done
pkgs+=(com.galtenex.scan com.galtenex.arcode2sdk)   # the app's own modules: their R is the app's
extra=$( (( ${#pkgs[@]} )) && printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: - || true)

asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi

rm -rf "$gen" && mkdir -p "$gen"
cmd=("$aapt" package -f -m --auto-add-overlay
     -M "$manifest" "${res_args[@]}" "${asset_args[@]}"
     -I "$framework" -J "$gen" -F "$apk")
if [ -n "$extra" ]; then cmd+=(--extra-packages "$extra"); fi
echo "android-res: ${cmd[*]}"
"${cmd[@]}"
