/*
 * Stand-in for libxmSecurity, the native library that com.zenlerel.tools.xmSecurity loads (it
 * cannot be had). Built by build/android.sh with gcc for the machine the build runs on.
 * getNetWorkId gets the decrypted handshake answer of the backend, which is the session id
 * itself (see stubs/server/Backend.java), and hands it through.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_zenlerel_tools_xmSecurity_getNetWorkId(JNIEnv *env, jclass cls, jstring str) {
    return str;
}
