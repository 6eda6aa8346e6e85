/*
 * Stand-in for the Windows helper library rmaUtil (window handles and window states).
 * Linux has no such handles: every call is a plain no-op, and no window is ever found.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_rma_util_RMAUtil_getHwnd(JNIEnv *env, jclass cls, jstring title)
{
    return -1;
}

JNIEXPORT void JNICALL Java_rma_util_RMAUtil_setWindowAlwaysOnTop(JNIEnv *env, jclass cls, jint hwnd, jboolean onTop)
{
}

JNIEXPORT void JNICALL Java_rma_util_RMAUtil_setWindowMinimized(JNIEnv *env, jclass cls, jint hwnd)
{
}

JNIEXPORT void JNICALL Java_rma_util_RMAUtil_setWindowMaximized(JNIEnv *env, jclass cls, jint hwnd)
{
}
