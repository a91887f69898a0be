#!/bin/sh
# The Android steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources, in the project
# folder, after maven-dependency-plugin copied every AAR of the dependency tree to target/aar/.
# Usage: sh android.sh <applicationId> <buildType> <serviceEndpoint>
set -eu
APP_ID=$1 BUILD_TYPE=$2 ENDPOINT=$3 T=$PWD/target GEN=$PWD/target/generated-sources/android
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }
else x() { mkdir -p "$2" && (cd "$2" && jar xf "$1"); }; fi        # the JDK's jar: same, but slower
mkdir -p $T/classes $T/test-classes/com/android/tools $GEN
: > $T/perms.xml; : > $T/components.xml
RES="" PKGS=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; x $a $d
  case $d in */androidx.test.*) x $d/classes.jar $T/test-classes; continue;; esac  # Robolectric's test AARs
  [ -f $d/classes.jar ] && x $d/classes.jar $T/classes   # AAR code onto the compile and test class paths
  [ -d $d/res ] && RES="$RES -S $d/res"                  # after the app's res: lower priority
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"   # gets its own R class
  # poor man's manifest merge: the libraries' permissions and <application> children
  grep '<uses-permission' $d/AndroidManifest.xml >> $T/perms.xml || true
  awk '/<application/{a=!/\/>/; next} /<\/application>/{a=0} a' $d/AndroidManifest.xml >> $T/components.xml
done
awk -v P=$T/perms.xml -v C=$T/components.xml '
  /<application/    { while ((getline l < P) > 0) print l }
  /<\/application>/ { while ((getline l < C) > 0) print l }
  { print }' src/main/AndroidManifest.xml | sed "s/\${applicationId}/$APP_ID/g" > $T/AndroidManifest.xml

aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J $GEN -F $T/resources.ap_

DEBUG=false; [ "$BUILD_TYPE" = debug ] && DEBUG=true
cat > $GEN/$(echo $APP_ID | tr . /)/BuildConfig.java <<EOT
package $APP_ID;
public final class BuildConfig {
  public static final boolean DEBUG = $DEBUG;
  public static final String APPLICATION_ID = "$APP_ID";
  public static final String BUILD_TYPE = "$BUILD_TYPE";
  public static final String SERVICE_ENDPOINT = "$ENDPOINT";
}
EOT
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
EOT
