/*
 * Registers the MyBatis-Plus interceptor chain as a Spring bean so that paged queries such as
 * page() are cut to one page and also counted.
 */
package com.zentenor.h3c_reporting.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Without the pagination interceptor page() returns every row and a total of 0.
 */
@Configuration
public class MybatisPlusConfig {
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The MARIADB dialect tells the pagination interceptor which LIMIT syntax to add and how
        // to build the count query that fills the page total.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
