/* Stand-in for the native game libdefendisland.so (the Cocos2d-x game is not rebuilt here).
 * It implements the natives that IslandDefender calls and reports each call, with its argument,
 * through android.util.Log under the tag "defendisland". */
#include <jni.h>
#include <stdio.h>

#define TAG "defendisland"

static void report(JNIEnv *env, const char *msg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, TAG);
    jstring text = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticIntMethod(env, log, i, tag, text);
}

static void report_int(JNIEnv *env, const char *name, jint value)
{
    char msg[128];
    snprintf(msg, sizeof msg, "%s(%d)", name, (int) value);
    report(env, msg);
}

JNIEXPORT void JNICALL Java_com_velvoza_islanddefender_IslandDefender_paySuccess(JNIEnv *env, jclass cls, jstring code)
{
    char msg[512];
    const char *chars = code ? (*env)->GetStringUTFChars(env, code, NULL) : NULL;
    snprintf(msg, sizeof msg, "paySuccess(%s)", chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, code, chars);
    report(env, msg);
}

JNIEXPORT void JNICALL Java_com_velvoza_islanddefender_IslandDefender_payFailed(JNIEnv *env, jclass cls)
{
    report(env, "payFailed()");
}

JNIEXPORT void JNICALL Java_com_velvoza_islanddefender_IslandDefender_setOfferWallFlag(JNIEnv *env, jclass cls, jint flag)
{
    report_int(env, "setOfferWallFlag", flag);
}

JNIEXPORT void JNICALL Java_com_velvoza_islanddefender_IslandDefender_setOfferWallPoints(JNIEnv *env, jclass cls, jint points)
{
    report_int(env, "setOfferWallPoints", points);
}

JNIEXPORT jstring JNICALL Java_com_velvoza_islanddefender_IslandDefender_getMMAppId(JNIEnv *env, jclass cls)
{
    report(env, "getMMAppId()");
    return (*env)->NewStringUTF(env, "YOUR_MM_APP_ID");
}

JNIEXPORT jstring JNICALL Java_com_velvoza_islanddefender_IslandDefender_getMMKey(JNIEnv *env, jclass cls)
{
    report(env, "getMMKey()");
    return (*env)->NewStringUTF(env, "YOUR_MM_APP_KEY");
}
