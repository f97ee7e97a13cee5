/*
 * Holds exactly one file transfer error, so values() returns a single element.
 */
package uk.vallaren.connect.enums;

public enum R7FileTransferError {
    R7FileTransferErrorFileTooLarge
}
