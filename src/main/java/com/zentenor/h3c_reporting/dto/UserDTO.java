package com.zentenor.h3c_reporting.dto;

import lombok.Builder;
import lombok.Data;

/**
 * The caller that a token names.
 */
@Data
@Builder
public class UserDTO {
    private Long id;
    private Integer adminType;
}
