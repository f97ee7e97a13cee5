/*
 * Callbacks marking a file transfer's start, error and completion, plus progress.
 */
package uk.vallaren.connect.protocol;

@SuppressWarnings({"UnusedDeclaration"})
public interface R7DeviceFileTransferDelegate {
	public void fileTransferStarted();

	public void fileTransferError();

	public void fileTransferCompleted();

	// Progress arrives as an offset out of a total, both plain ints.
	public void fileTransferProgressUpdate(int offset, int total);
}
