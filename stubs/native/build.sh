#!/usr/bin/env bash
# Builds each stand-in JNI library stubs/native/NAME.c into OUT/libNAME.so.
set -e
out="$1"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out"
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
for c in "$here"/*.c; do
  [ -e "$c" ] || continue
  name="$(basename "$c" .c)"
  gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$name.so" "$c"
done
