/*
 * Writes a value to the scope's file through its writer, unless the scope is closed.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

/**
 * Файл хранилища: запись значения с синхронизацией на диск.
 */
class FileWriteFlow(file: File, writer: ValueWriter) : FileAccessScope(file, writer) {
    suspend fun writeTo(value: Any?): Any? {
        if (closed.get()) {
            Diagnostics.fail("This scope has already been closed.")
            return null
        }
        FileOutputStream(file).use {
            writer.write(value, FileStreamAdapter(it))
            // Forces the written bytes to storage before Unit is returned.
            it.fd.sync()
        }
        return Unit
    }
}
