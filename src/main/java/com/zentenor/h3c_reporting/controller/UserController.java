/*
 * Exposes admin user-management endpoints: login, add, soft delete, update, password change and
 * paged listing. Every handler except login carries @AdminLoginCheck and takes the admin_token
 * header, but no handler body reads that header itself. Persistence goes through UserService. Only
 * update decrypts an RSA-encrypted password with the configured private key and hashes it with
 * BCrypt before saving.
 */
package com.zentenor.h3c_reporting.controller;

import com.zentenor.h3c_reporting.anno.AdminLoginCheck;
import com.zentenor.h3c_reporting.anno.ParamCheck;
import com.zentenor.h3c_reporting.bo.DeleteIds;
import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;
import com.zentenor.h3c_reporting.common.exception.RRException;
import com.zentenor.h3c_reporting.common.utils.CommonResult;
import com.zentenor.h3c_reporting.common.utils.PageUtils;
import com.zentenor.h3c_reporting.controller.request.AdminLoginRequest;
import com.zentenor.h3c_reporting.controller.request.AdminPasswordUpdateRequest;
import com.zentenor.h3c_reporting.controller.request.UserQueryRequest;
import com.zentenor.h3c_reporting.entity.User;
import com.zentenor.h3c_reporting.service.UserService;
import com.zentenor.h3c_reporting.util.RSAUtils;
import com.zentenor.h3c_reporting.vo.AddUserVO;
import com.zentenor.h3c_reporting.vo.UserVO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user")
public class UserController {
    /**
     * This key string is parsed by RSAUtils.getPrivateKey in update to decrypt incoming passwords.
     */
    @Value("${my-security.private-key}")
    private String privateKey;
    @Value("${my-security.public-key}")
    private String publickey;

    @Autowired
    private UserService userService;

    /**
     * 后台管理员登录
     */
    @ParamCheck
    @PostMapping("/login")
    public CommonResult<User> login(@RequestBody AdminLoginRequest request) {
        // All credential checking happens inside the service. The UserVO it returns becomes the
        // response result.
        UserVO vo = userService.login(request);
        return CommonResult.ok().setResult(vo);
    }

    /**
     * 添加用户
     */
    @ParamCheck(index = 2)
    @PostMapping("/add")
    @AdminLoginCheck
    public CommonResult<String> add(@RequestHeader("admin_token") String adminToken, @RequestBody AddUserVO staffEntity) {
        String password = staffEntity.getPassword();
        // StringUtils.hasText rejects null, "" and whitespace-only passwords before any copying
        // takes place.
        if (!StringUtils.hasText(password)) {
            throw new RRException(BizCodeEnume.PARAMETER_ERROR, "密码不能为空");
        }
        User user = new User();
        // The password is copied exactly as received. Unlike update, this method neither decrypts
        // nor hashes it.
        BeanUtils.copyProperties(staffEntity, user);
        // These three assignments come after copyProperties, so they override any time, adminType
        // or status values the request carried.
        user.setTime(LocalDateTime.now());
        user.setAdminType(2);
        user.setStatus(1);
        userService.mySave(user);
        return CommonResult.ok();
    }

    /**
     * 删除账号 修改status为0
     */
    @DeleteMapping("/delete")
    @AdminLoginCheck
    public CommonResult<String> delete(@RequestHeader("admin_token") String adminToken, @RequestBody DeleteIds ids) {
        List<Long> idList = Arrays.asList(ids.getIds());
        List<User> userList = new ArrayList<>();
        // Each placeholder User holds only an id and status 0, so rows are marked as deleted
        // instead of being removed.
        idList.forEach(id -> {
            User user = new User();
            user.setId(id);
            user.setStatus(0);
            userList.add(user);
        });
        // A false result from the batch update is reported as a failure rather than thrown.
        boolean flag = userService.updateBatchById(userList);
        if (flag) {
            return CommonResult.ok();
        }
        return CommonResult.fail();
    }

    /**
     * 更新用户
     */
    @ParamCheck(index = 2)
    @PutMapping("/update")
    @AdminLoginCheck
    public CommonResult<String> update(@RequestHeader("admin_token") String adminToken, @RequestBody AddUserVO staff) {
        User user = new User();
        // An empty string is treated the same as no password, so it skips the decryption block.
        if (staff.getPassword() != null && staff.getPassword().equals("")) {
            staff.setPassword(null);
        }
        if (staff.getPassword() != null) {
            String password;
            // 密码解密
            try {
                // 此时变量里面存的是加密后的文字
                password = RSAUtils.decrypt(staff.getPassword(), RSAUtils.getPrivateKey(privateKey));
                // 加密
                BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
                // 加密后的密码
                password = passwordEncoder.encode(password);
            } catch (Exception e) {
                throw new RRException(BizCodeEnume.UNKNOW_EXCEPTION, "修改用户密码失败-密码解密错误");
            }
            // The hash must be written back into staff before copyProperties runs, so that user
            // receives the hash rather than the ciphertext.
            staff.setPassword(password);
        }
        // This copy must follow the password handling. Moving it earlier would copy the raw
        // encrypted text into user.
        BeanUtils.copyProperties(staff, user);
        boolean flag = userService.updateById(user);
        if (flag) {
            return CommonResult.ok();
        }
        return CommonResult.fail();
    }

    /**
     * 修改密码
     */
    @ParamCheck
    @PutMapping("/updatePassword")
    @AdminLoginCheck
    public CommonResult<String> updatePassword(@RequestBody AdminPasswordUpdateRequest request, @RequestHeader("admin_token") String adminToken) {
        // Changing an admin's own password is left entirely to the service. The token header is
        // not passed on.
        userService.updatePassword(request);
        return CommonResult.ok();
    }

    /**
     * 用户管理 -- 分页排序 查询管理员信息
     *
     * @return 分页结果
     */
    @GetMapping("/list")
    @AdminLoginCheck
    public CommonResult<PageUtils<User>> list(@RequestHeader("admin_token") String adminToken, @Param("userQueryRequest") UserQueryRequest request) {
        // The service's raw PageUtils is returned unchanged as the result.
        PageUtils page = userService.queryPage(request);
        return CommonResult.ok().setResult(page);
    }
}
