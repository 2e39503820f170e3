package images

/** Cache keys of objects' images. */
object ImageKeys {

    /** The key of the object's image; null without an image. */
    fun build(ooiId: String, imageId: String?): String? = imageId?.let { "$ooiId/$it" }
}
