/*
 * Tags a message chunk as carrying either a message or a file, at ordinals 0 and 1.
 */
package uk.vallaren.connect.enums;

public enum R7MessageChunkType {
    R7MessageChunkTypeMessage,
    R7MessageChunkTypeFile
}
