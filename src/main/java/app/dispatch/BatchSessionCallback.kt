/*
 * Turns a batch id and a shared session reference into a session callback that forwards each
 * session to BatchDownloadCoordinator. A fixed mode chooses between applySessionUpdate and
 * applySessionResult.
 */
package app.dispatch

import com.yy.myuko.shared.domain.download.model.BatchDownloadSession
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator
import kotlin.jvm.internal.Ref

class BatchSessionCallback private constructor(
    private val mode: Int,
    private val batchId: Int,
    private val batchSessionRef: Ref.ObjectRef<*>,
) : Function1<BatchDownloadSession, Any?> {

    /**
     * Only the parameter order tells the two constructors apart. Id first selects
     * applySessionResult, and reference first selects applySessionUpdate.
     */
    constructor(batchId: Int, batchSessionRef: Ref.ObjectRef<*>) : this(1, batchId, batchSessionRef)

    constructor(batchSessionRef: Ref.ObjectRef<*>, batchId: Int) : this(0, batchId, batchSessionRef)

    override fun invoke(session: BatchDownloadSession): Any? {
        return when (mode) {
            0 -> BatchDownloadCoordinator.applySessionUpdate(batchId, batchSessionRef, session)
            else -> BatchDownloadCoordinator.applySessionResult(batchId, batchSessionRef, session)
        }
    }
}
