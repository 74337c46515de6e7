#!/bin/bash
# Run by Maven at initialize: fetches the AARs one by one, unpacks their classes into target/classes,
# then makes the resource table and the libraries' R classes with Debian's aapt.
set -e
cd "$(dirname "$0")"; t=target
if [ ! -f $t/aar/ok ]; then
  d=
  while read g v ty as; do for a in $as; do
    d+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$ty</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done; done <<L
org.jetbrains.kotlin 2.1.20 jar kotlin-compose-compiler-plugin
androidx.activity 1.9.3 aar activity activity-compose
androidx.annotation 1.4.1 aar annotation-experimental
androidx.arch.core 2.2.0 aar core-runtime
androidx.compose.animation 1.7.6 aar animation-android animation-core-android
androidx.compose.foundation 1.7.6 aar foundation-android foundation-layout-android
androidx.compose.material 1.7.6 aar material-icons-core-android material-ripple-android
androidx.compose.runtime 1.7.6 aar runtime-android runtime-saveable-android
androidx.compose.ui 1.7.6 aar ui-android ui-geometry-android ui-graphics-android ui-text-android ui-unit-android ui-util-android ui-test-android ui-test-junit4-android
androidx.compose.material3 1.3.1 aar material3-android
androidx.core 1.13.1 aar core core-ktx
androidx.customview 1.0.0 aar customview-poolingcontainer
androidx.emoji2 1.3.0 aar emoji2
androidx.graphics 1.0.1 aar graphics-path
androidx.interpolator 1.0.0 aar interpolator
androidx.lifecycle 2.8.7 aar lifecycle-livedata-core lifecycle-process lifecycle-runtime-android lifecycle-runtime-compose-android lifecycle-viewmodel-android lifecycle-viewmodel-savedstate
androidx.savedstate 1.2.1 aar savedstate
androidx.startup 1.1.1 aar startup-runtime
androidx.tracing 1.1.0 aar tracing
androidx.versionedparcelable 1.1.1 aar versionedparcelable
androidx.test 1.7.0 aar core
androidx.test 1.8.0 aar monitor
androidx.test.ext 1.3.0 aar junit
androidx.test.espresso 3.7.0 aar espresso-core espresso-idling-resource
androidx.test.services 1.6.0 aar storage
L
  mkdir -p $t/classes
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>$d</dependencies></project>" > $t/aars.xml
  mvn -q -f $t/aars.xml dependency:copy-dependencies -DoutputDirectory=aar
  for f in $t/aar/*.aar; do
    x=${f%.aar}; unzip -qo $f -d $x; for j in $x/classes.jar $x/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
    [ -d $x/res ] && find $x/res -name '*.xml' | xargs -r sed -i 's/<id name=/<item type="id" name=/; /android:lStar/d'
  done
  touch $t/aar/ok
fi
s= p=
for x in $t/aar/*/; do [ -d $x/res ] && s+=" -S $x/res"; p+=:$(grep -o 'package="[^"]*"' $x/AndroidManifest.xml | cut -d'"' -f2); done
rm -rf $t/gen; mkdir -p $t/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $s \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/res.apk -J $t/gen \
  --custom-package androidx.core --extra-packages ${p:1}
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
