package app.casenew

import app.database.AttachmentRelationDao
import app.database.ProfileDao
import app.model.CaseEntity
import app.model.FileEntity
import app.model.FileEntity2

/**
 * The images of one case: loadedImages as stored (file relations of source 1 to the case),
 * pendingImages as the case screen currently shows them.
 */
class CaseImagesRepository(
    val dao: AttachmentRelationDao,
    val fileDao: ProfileDao,
    val currentCase: CaseEntity
) {
    @JvmField
    var loadedImages: ArrayList<FileEntity> = ArrayList()
    @JvmField
    var pendingImages: ArrayList<FileEntity> = ArrayList()

    /**
     * Reads the stored images; they also become the pending list.
     */
    fun loadImages() {
        loadStoredImages()
        pendingImages = ArrayList(loadedImages)
    }

    fun loadStoredImages() {
        val images = ArrayList<FileEntity>()
        for (relation in dao.listBySource1(currentCase.uuid)) {
            val file = fileDao.findById(relation.fileId) as FileEntity?
            if (file != null) {
                images.add(file)
            }
        }
        loadedImages = images
    }

    /**
     * Links a saved image to the case; the new relation waits for the file sync.
     */
    fun saveRelation(file: FileEntity) {
        dao.insert(FileEntity2(file.uuid, currentCase.uuid, 1))
    }
}
