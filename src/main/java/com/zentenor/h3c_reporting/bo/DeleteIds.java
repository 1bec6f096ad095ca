/*
 * Holds an array of ids to act on; Lombok's @Data generates the getters, setters, equals, hashCode
 * and toString.
 */
package com.zentenor.h3c_reporting.bo;

import lombok.Data;

@Data
public class DeleteIds {
    private Long[] ids;
}
