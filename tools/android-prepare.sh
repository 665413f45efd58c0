#!/bin/bash
# Android side of the Maven build, run at generate-sources after the AARs are copied to target/aar-files:
#  1. unpacks them into target/aars and puts each AAR's classes (classes.jar, libs/*.jar) into target/classes, where javac, kotlinc and
#     the tests see them;
#  2. runs Debian's aapt over the manifest, src/main/res, src/main/assets and the AARs' resources: the resource apk and
#     the R classes of the library packages (the committed R classes stay the app's and those packages');
#  3. lays the sources to compile into target/app-src: src/main/java less tools/build-excludes.txt,
#     stubs/, and the library R classes;
#  4. writes com/android/tools/test_config.properties, through which Robolectric finds the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK is missing: apt-get install android-framework-res" >&2; exit 1; }

# Packages whose R the first commit holds: their resources stay out of the aapt call.
COMMITTED_R="androidx.cardview androidx.lifecycle.runtime androidx.browser zalvotia.net.cn.sdk.ailinklibrary"

mkdir -p "$T/classes" "$T/aar-res" "$T/aars"
for file in "$T"/aar-files/*.aar; do
    dir="$T/aars/$(basename "$file" .aar)"
    if [ ! -d "$dir" ]; then unzip -qo "$file" -d "$dir"; fi
done
RES_ARGS=()
PACKAGES=()
for aar in "$T"/aars/*/; do
    name=$(basename "$aar")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    case " $COMMITTED_R " in *" $pkg "*) continue ;; esac
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        rm -rf "$T/aar-res/$name" && cp -r "$aar/res" "$T/aar-res/$name"
        # aapt rejects <id name="x"/> in values files.
        find "$T/aar-res/$name" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g' {} +
        RES_ARGS+=(-S "$T/aar-res/$name")
    fi
done

rm -rf "$T/generated-r" && mkdir -p "$T/generated-r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -I "$FRAMEWORK" -J "$T/generated-r" -F "$T/resources.ap_"

rm -rf "$T/app-src" && mkdir -p "$T/app-src"
cp -r src/main/java/. stubs/. "$T/app-src/"
{ grep -v '^\s*\(#\|$\)' tools/build-excludes.txt || true; } | while read -r path; do rm -rf "$T/app-src/$path"; done
(cd "$T/generated-r" && find . -name R.java) | while read -r r; do
    pkg=$(dirname "${r#./}" | tr / .)
    case " com.calrofen.hmp $COMMITTED_R " in *" $pkg "*) continue ;; esac
    mkdir -p "$T/app-src/$(dirname "$r")" && cp "$T/generated-r/$r" "$T/app-src/$r"
done

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.calrofen.hmp
EOF
