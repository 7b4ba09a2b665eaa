/*
 * Carries a list of files, the attachments to add together.
 */
package com.ixretec.ixretec.api.model

class AddAttachments(val files: List<File>)
