/*
 * Declares the user service. It inherits generic MyBatis-Plus CRUD for User and adds a filtered
 * paged listing, a login that returns a UserVO, account creation, and a password change, all
 * taking request objects from the controller layer.
 */
package com.zentenor.h3c_reporting.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zentenor.h3c_reporting.common.utils.PageUtils;
import com.zentenor.h3c_reporting.controller.request.AdminLoginRequest;
import com.zentenor.h3c_reporting.controller.request.AdminPasswordUpdateRequest;
import com.zentenor.h3c_reporting.controller.request.UserQueryRequest;
import com.zentenor.h3c_reporting.entity.User;
import com.zentenor.h3c_reporting.vo.UserVO;

public interface UserService extends IService<User> {

    PageUtils queryPage(UserQueryRequest userQueryRequest);

    UserVO login(AdminLoginRequest request);

    void mySave(User user);

    void updatePassword(AdminPasswordUpdateRequest request);
}
