/*
 * Serializable Lombok bean describing one file by name, extension and path; LatestVersionDTO holds
 * a list of these, and equality compares all three fields.
 */
package com.mitator.saas.fresh.domain.modelupdate;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
public class ModelFileDTO implements Serializable {
	
	private static final long serialVersionUID = 4114624859540536334L;
	private String fileName;
	private String extension;
	private String path;
}
