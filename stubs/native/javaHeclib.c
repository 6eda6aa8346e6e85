/*
 * STAND-IN for the native DSS record-store library javaHeclib: an empty JNI library, so that
 * System.loadLibrary("javaHeclib") succeeds. The record calls are done in Java by the stand-in
 * classes of stubs/java/hec/heclib (DssRecordFile, HeclibRecords and the Hec* record classes).
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_8;
}
