/* Native part of the stand-in for com.zomato.photofilters (see stubs/.../Filter.java): the
 * per-pixel work of its sub-filters on ARGB ints, in place, alpha kept. */
#include <jni.h>

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

/* Calls step on each pixel's red, green and blue (as floats) and packs the result back. */
static void each(JNIEnv *env, jintArray array, void (*step)(float *, const float *), const float *args) {
    jsize n = (*env)->GetArrayLength(env, array);
    jint *pixels = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int p = (unsigned int) pixels[i];
        float c[3] = {(float) ((p >> 16) & 255), (float) ((p >> 8) & 255), (float) (p & 255)};
        step(c, args);
        pixels[i] = (jint) ((p & 0xFF000000u) | ((unsigned int) clamp(c[0]) << 16)
                | ((unsigned int) clamp(c[1]) << 8) | (unsigned int) clamp(c[2]));
    }
    (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
}

static void brightness(float *c, const float *a) {
    for (int k = 0; k < 3; k++) c[k] += a[0];
}

static void contrast(float *c, const float *a) {
    for (int k = 0; k < 3; k++) c[k] = (c[k] - 128.0f) * a[0] + 128.0f;
}

static void saturation(float *c, const float *a) {
    float grey = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
    for (int k = 0; k < 3; k++) c[k] = grey + (c[k] - grey) * a[0];
}

static void overlay(float *c, const float *a) {
    float depth = a[0] / 255.0f;
    for (int k = 0; k < 3; k++) c[k] = c[k] * (1.0f - depth) + 255.0f * a[k + 1] * depth;
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint value) {
    float args[] = {(float) value};
    each(env, pixels, brightness, args);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat value) {
    float args[] = {value};
    each(env, pixels, contrast, args);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat value) {
    float args[] = {value};
    each(env, pixels, saturation, args);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doColorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint depth, jfloat red, jfloat green, jfloat blue) {
    float args[] = {(float) depth, red, green, blue};
    each(env, pixels, overlay, args);
}
