/*
 * Holds one custom field's answer and turns it into pieces of a multipart request. isValid checks
 * whether a value is required and, for text fields, whether it matches a slash-delimited pattern.
 * toFormParts emits id, type and value as text/plain bodies under caller-chosen keys, and the
 * file-part methods decode the value into a body named after id and extension. The companion's
 * collectFields walks a list, filling a form map for every field and a file list for attachments
 * that have a value.
 */
package unnamed

import android.text.TextUtils
import android.util.Base64
import android.webkit.MimeTypeMap
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.CustomFieldInfo.FieldType
import unnamed.CustomFieldInfo.InputValidation

class CustomFieldUpdateValue(
    val id: String?,
    private val type: CustomFieldInfo.FieldType? = CustomFieldInfo.FieldType.TEXT,
    private val required: Boolean = false,
    private val validationRegex: String? = null,
    private val validation: InputValidation? = null,
    private var fileExtension: String? = null,
    private var key: String? = null,
    var value: Any?
) {
    fun getType(): FieldType? {
        return type
    }

    /**
     * An empty value (null, empty string or empty array) passes only when the field is not
     * required. Beyond that, only TEXT and TEXTAREA fields with a non-empty pattern are checked,
     * and every other case returns true.
     */
    fun isValid(): Boolean {
        if (this.value == null)
            return !required
        if (this.value is String && TextUtils.isEmpty(this.value as String)) {
            return !required
        }
        if (this.value is Array<*> && (this.value as Array<*>).isEmpty()) {
            return !required
        }
        if (this.type == FieldType.TEXT || this.type == FieldType.TEXTAREA) {
            if (!TextUtils.isEmpty(validationRegex)) {
                if (TextUtils.isEmpty(this.value as String)) {
                    return false
                }

                // Strip delimiters and trailing flags from a delimited pattern
                var regex = validationRegex!!.removePrefix("/")

                // The "/" test runs first, so only one suffix is stripped. For example,
                // "/^[0-9]+$/i" loses its leading slash to give "^[0-9]+$/i", then matches the
                // "/i" branch and becomes "^[0-9]+$". The flags are dropped.
                if (regex.endsWith("/")) {
                    regex = regex.substring(0, regex.lastIndexOf("/"))
                } else if (regex.endsWith("/i")) {
                    regex = regex.substring(0, regex.lastIndexOf("/i"))
                } else if (regex.endsWith("/u")) {
                    regex = regex.substring(0, regex.lastIndexOf("/u"))
                } else if (regex.endsWith("/ui")) {
                    regex = regex.substring(0, regex.lastIndexOf("/ui"))
                }
                Logger.tag("CustomFieldUpdateValue").log("Sanitized regex: " + regex)
                // Matching is case-insensitive whether or not the pattern carried an "i" flag.
                val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)

                // matches() needs the whole value to fit the pattern, not just a substring of it.
                return pattern.matcher(this.value as String).matches()
            }
        }

        return true
    }

    /**
     * Returns up to three entries. The id and type entries are left out when they are null. The
     * value entry is left out for attachments, whose content travels as a file part instead.
     */
    fun toFormParts(
        idFieldName: String, typeFieldName: String,
        valueFieldName: String
    ): MutableMap<String, RequestBody> {
        val map: MutableMap<String, RequestBody> = HashMap()

        if (id != null) {
            val bytes = id.toByteArray()
            if (bytes != null) {
                map[idFieldName] = RequestBody.create(("text/plain").toMediaTypeOrNull(), bytes)
            }
        }

        if (type != null) {
            val typeName = type.getApiValue()
            if (typeName != null) {
                val bytes = typeName.toByteArray()
                if (bytes != null) {
                    map[typeFieldName] = RequestBody.create(("text/plain").toMediaTypeOrNull(), bytes)
                }
            }
        }


        // Boolean fields accept a Boolean or a String, where "true" in any case gives "1" and
        // anything else gives "0". Any other type fails the cast. For non-boolean fields, a null
        // value is sent as an empty string.
        if (type !== FieldType.ATTACHMENT) {
            val value = this.value
            // Boolean fields are sent as "1" / "0"
            val body: RequestBody = RequestBody.create(
                ("text/plain").toMediaTypeOrNull(),
                if (type === FieldType.BOOLEAN) if (if (value is String) value.toBoolean() else value as Boolean) "1" else "0" else "${value ?: ""}"
            )
            map[valueFieldName] = body
        }

        return map
    }

    fun setFileExtension(fileExtension: String?) {
        this.fileExtension = fileExtension
    }

    /**
     * Returns null when the extension maps to no MIME type. A null value throws; the value is the
     * file's content in base64, as the custom-field rows keep it. With id "7" and extension "pdf"
     * the file name is "7.pdf".
     */
    fun createFilePart(name: String?): MultipartBody.Part? {
        // An extension with no known MIME type makes this method return null before the value is
        // touched.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        Logger.tag("CheckoutCustomFields").log("Found mime type: $mimeType")
        if (TextUtils.isEmpty(mimeType)) {
            return null
        }
        val body: RequestBody =
            value?.let { RequestBody.create(mimeType?.toMediaTypeOrNull(), Base64.decode(it as String, Base64.DEFAULT)) }!!
        return if (name != null) {
            MultipartBody.Part.createFormData(
                name, String.format(
                    Locale.getDefault(),
                    "%s.%s", id, fileExtension
                ), body
            )
        } else null
    }

    /**
     * Takes the same steps and gives the same result as createFilePart. collectFields calls this
     * one with a name of the form fields[n].
     */
    fun createIndexedFilePart(name: String?): MultipartBody.Part? {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        Logger.tag("CheckoutCustomFields").log("Found mime type: $mimeType")
        if (TextUtils.isEmpty(mimeType)) {
            return null
        }
        val body: RequestBody =
            value?.let { RequestBody.create(mimeType?.toMediaTypeOrNull(), Base64.decode(it as String, Base64.DEFAULT)) }!!
        return if (name != null) {
            MultipartBody.Part.createFormData(
                name, String.format(
                    Locale.getDefault(),
                    "%s.%s", id, fileExtension
                ), body
            )
        } else null
    }

    /**
     * The key field is not part of this text.
     */
    override fun toString(): String {
        return "CustomFieldUpdateValue{" +
                "id=" + id +
                ", type=" + type +
                ", required=" + required +
                ", validationRegex='" + validationRegex + '\'' +
                ", validation=" + validation +
                ", fileExtension='" + fileExtension + '\'' +
                ", value=" + value +
                '}'
    }

    companion object {
        /**
         * fields must not be null, and neither may any of its elements, because both are
         * dereferenced with !!. A null formParts or fileParts only skips that output. The method
         * returns false at the first attachment whose MIME lookup fails, and parts added for
         * earlier fields stay in the collections.
         */
        fun collectFields(
            fields: List<CustomFieldUpdateValue?>?,
            formParts: MutableMap<String, in RequestBody>?,
            fileParts: MutableList<MultipartBody.Part>?
        ): Boolean {
            // index counts every field, while indexedIndex counts only attachments with a value.
            // For example, with [TEXT, ATTACHMENT, ATTACHMENT], the form keys use fields[0] to
            // fields[2], and the two file parts are named fields[0] and fields[1].
            var index = 0
            var indexedIndex = 0

            for (field in fields!!) {
                Logger.tag("Quote fields")
                    .log("Considering: %s", String.format(Locale.getDefault(), "fields[%d]", index))
                if (field?.getType() === FieldType.ATTACHMENT && field?.value != null) {
                    val indexedFieldIndex = String.format(Locale.getDefault(), "fields[%d]", indexedIndex)
                    val part: MultipartBody.Part? = field.createIndexedFilePart(indexedFieldIndex)
                    if (part == null) {
                        Logger.tag("Quote request").log("Found mime type was null, return from method")
                        return false
                    } else run {
                        fileParts?.add(part)
                    }
                    indexedIndex++
                }
                // Attachments also reach this point, so they still contribute their id and type
                // entries.
                val fieldIndex = String.format(Locale.getDefault(), "fields[%d]", index)
                formParts?.putAll(
                    field!!.toFormParts(
                        "$fieldIndex[id]",
                        "$fieldIndex[type]",
                        "$fieldIndex[value]"
                    )
                )
                index++
            }
            return true
        }

        /** collectFields under the names the API clients call it by. */
        fun collectParts(fields: List<CustomFieldUpdateValue?>?, formParts: MutableMap<String, in RequestBody>?,
                         fileParts: MutableList<MultipartBody.Part>?): Boolean = collectFields(fields, formParts, fileParts)

        /**
         * Returns whatever collectFields returns, with the same effects on both collections.
         */
        fun addFormParts(fields: List<CustomFieldUpdateValue?>?, formParts: MutableMap<String, in RequestBody>?,
                         fileParts: MutableList<MultipartBody.Part>?): Boolean = collectFields(fields, formParts, fileParts)

        /**
         * This is another name for collectFields, with identical behaviour.
         */
        fun buildParts(fields: List<CustomFieldUpdateValue?>?, formParts: MutableMap<String, in RequestBody>?,
                       fileParts: MutableList<MultipartBody.Part>?): Boolean = collectFields(fields, formParts, fileParts)
    }
}
