#!/bin/bash
# Puts the classes of the AARs that Maven copied on the class path and compiles the resources:
# the app's own and the libraries', which fix.py first makes readable for Debian's aapt.
set -e
T=target; mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for f in $T/aar-test/*.aar; do unzip -p $f classes.jar > $T/t.jar; unzip -qo $T/t.jar -d $T/test-classes -x 'META-INF/MANIFEST.MF'; done
rm -rf $T/resx; S=(-S src/main/res); P=()
for f in $T/aar/*.aar; do
  d=$T/resx/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF'
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
python3 fix.py $T/resx
P+=(com.paytm.pgsdk us.zoom.videomeetings us.zoom.core); EP=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ --extra-packages "$EP"
