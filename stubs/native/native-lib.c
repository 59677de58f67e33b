/*
 * Stand-in for the app's native key library (libnative-lib.so). The real one holds the app's
 * service keys; this one holds none: every key function returns an empty string, so no check
 * that compares against a key can pass.
 */
#include <jni.h>

#define EMPTY_KEY(cls, name) \
    JNIEXPORT jstring JNICALL Java_com_cysarex_##cls##_ApiKeys_##name(JNIEnv *env, jobject self) \
    { return (*env)->NewStringUTF(env, ""); }

EMPTY_KEY(common, buycottApi)
EMPTY_KEY(common, gcpVision)
EMPTY_KEY(envisionai_util, azureCognitiveVision)
EMPTY_KEY(envisionai_util, packageName)
EMPTY_KEY(envisionai_util, packageSignature)
EMPTY_KEY(envisionai_util, gcpVision)
EMPTY_KEY(envisionai_util, buycottApi)
EMPTY_KEY(envisionai_util, revenueCat)
