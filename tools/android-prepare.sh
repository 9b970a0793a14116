#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AAR dependencies, makes R and the
# resource apk with Debian's aapt (one run for the app and every library package, so ids agree),
# and writes the classpath strings and Robolectric's test_config.properties.
set -euo pipefail
base=$1; pkg=$2
t=$base/target; out=$t/android; aar=$t/aar
mkdir -p "$out" "$aar" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
main_cp=(); test_cp=(); res_dirs=(); pkgs=()
while IFS= read -r f; do
  name=$(basename "$f" .aar); dir=$aar/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
    if [ -d "$dir/res" ]; then
      # Debian's aapt (v1) rejects <id name=".."/> in values files and the API 31 attribute lStar.
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
        's{<id name="([^"]*)"\s*/>}{<item name="$1" type="id"/>}g; s{<id name="([^"]*)"\s*>\s*</id>}{<item name="$1" type="id"/>}g; s{\s+android:lStar="[^"]*"}{}g; s{<item name="android:lStar"[^>]*>[^<]*</item>}{}g; s{<attr name="android:lStar"\s*/>}{}g'
    fi
    touch "$dir/.done"
  fi
  jars=()
  [ -f "$dir/classes.jar" ] && jars+=("$dir/classes.jar")
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && jars+=("$j"); done
  test_cp+=("${jars[@]}")
  case "$f" in */aars/test/*) ;; *) main_cp+=("${jars[@]}") ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done < <(find "$t/aars" -name '*.aar' | sort)

join() { local IFS=$1; shift; echo "$*"; }
manifest=$base/src/main/AndroidManifest.xml
stamp=$out/aapt.stamp
# The manifest Robolectric and the resource apk read: the app's, plus the empty activity that createComposeRule() starts.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' \
  "$manifest" > "$out/AndroidManifest.xml"
if [ ! -f "$stamp" ] || [ -n "$(find "$base/src/main/res" "$manifest" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$out/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res_dirs[@]}" \
    --extra-packages "$(join : "${pkgs[@]}")" -J "$t/generated-sources/r" -F "$out/resources.apk"
  touch "$stamp"
fi
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$out/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=$pkg
PROPS
cat > "$out/classpath.properties" <<PROPS
aar.cp.main=$(join : "${main_cp[@]}")
aar.cp.test=$(join : "${test_cp[@]}")
aar.cp.surefire=$(join , "${test_cp[@]}")
PROPS
