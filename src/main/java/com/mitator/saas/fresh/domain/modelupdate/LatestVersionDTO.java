/*
 * Serializable bean pairing a version string with a list of ModelFileDTO entries; Lombok
 * annotations generate the builder, both constructors, accessors, equals, hashCode and toString.
 */
package com.mitator.saas.fresh.domain.modelupdate;

import java.io.Serializable;
import java.util.List;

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
public class LatestVersionDTO implements Serializable {

	private static final long serialVersionUID = -6558234308529698333L;
	private String version;
	private List<ModelFileDTO> files;
}
