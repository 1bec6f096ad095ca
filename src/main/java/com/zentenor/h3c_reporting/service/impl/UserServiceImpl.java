/*
 * Manages admin accounts: a paged listing of active users, a login that issues a JWT, account
 * creation and a password change. Passwords always arrive RSA-encrypted. Each path first decrypts
 * them with the configured private key and then works with BCrypt hashes, which are what the user
 * table stores. Login checks the decrypted password against the stored hash before building the
 * token. The password change does the same check on the old password before it decrypts, hashes
 * and saves the new one.
 */
package com.zentenor.h3c_reporting.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;
import com.zentenor.h3c_reporting.common.exception.RRException;
import com.zentenor.h3c_reporting.common.utils.MyQuery;
import com.zentenor.h3c_reporting.common.utils.PageParam;
import com.zentenor.h3c_reporting.common.utils.PageUtils;
import com.zentenor.h3c_reporting.controller.request.AdminLoginRequest;
import com.zentenor.h3c_reporting.controller.request.AdminPasswordUpdateRequest;
import com.zentenor.h3c_reporting.controller.request.UserQueryRequest;
import com.zentenor.h3c_reporting.dto.UserDTO;
import com.zentenor.h3c_reporting.entity.User;
import com.zentenor.h3c_reporting.mapper.UserMapper;
import com.zentenor.h3c_reporting.service.UserService;
import com.zentenor.h3c_reporting.util.JWTUtil;
import com.zentenor.h3c_reporting.util.RSAUtils;
import com.zentenor.h3c_reporting.vo.UserVO;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 用户  服务 接口实现
 *
 */
@Service("UserService")
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements UserService {

    /**
     * This is the RSA private key that every decrypt in this class uses.
     */
    @Value("${my-security.private-key}")
    private String privateKey;

    @Value("${my-security.public-key}")
    private String publickey;

    @Override
    public PageUtils queryPage(UserQueryRequest userQueryRequest) {
        PageParam pageParam = new PageParam();
        BeanUtils.copyProperties(userQueryRequest, pageParam);
        QueryWrapper<User>  queryWrapper = new QueryWrapper();
        // Only rows with status 1 are listed. The optional partial filters on user_name, name and
        // time are left out when blank.
        queryWrapper.and(condition ->{
            condition.like(StringUtils.hasText(userQueryRequest.getUserName()),"user_name",userQueryRequest.getUserName())
                    .like(StringUtils.hasText(userQueryRequest.getName()),"name",userQueryRequest.getName())
                    .like(StringUtils.hasText(userQueryRequest.getTime()),"time",userQueryRequest.getTime())
                    .eq("status", 1);
        });
        queryWrapper.orderByDesc("time");
        IPage<User> page = this.page(new MyQuery<User>().getPage(pageParam), queryWrapper);
        return new PageUtils<>(page);
    }

    @Override
    public UserVO login(AdminLoginRequest request) {
        QueryWrapper<User> wrapper = new QueryWrapper<>();
        wrapper.eq("user_name", request.getUserName());
        // The raw "limit 1" makes a duplicated user_name return a single row rather than making
        // getOne fail on several results.
        wrapper.last("limit 1");
        User staff = this.getOne(wrapper);
        // An unknown user name and a wrong password both raise ADMIN_LOGIN_FAIL, so the two cases
        // look the same to the caller.
        if (staff == null){
            //用户不存在
            throw new RRException(BizCodeEnume.ADMIN_LOGIN_FAIL);
        }
        //初始化加密方式
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        String password;
        try{
            // 数据传输过来经过RSA加密，将RSA加密的数据进行解密
            password = RSAUtils.decrypt(request.getPassword(), RSAUtils.getPrivateKey(privateKey));
        } catch (Exception e) {
            e.printStackTrace();
            log.error("密码解密失败，错误信息【{}】", e.getCause());
            throw new RRException(BizCodeEnume.ADMIN_LOGIN_FAIL, "密码解密失败");
        }
        //判断密码是否正确（前端传来的密码加密后的密码，是否和数据库中的密码一致）
        if (!encoder.matches(password,staff.getPassword())){
            //密码不正确
            throw new RRException(BizCodeEnume.ADMIN_LOGIN_FAIL);
        }
        //登陆成功 生成JWT信息
        UserDTO dto = UserDTO.builder()
                .id(staff.getId()).adminType(1)
                .build();
        // The token carries only the user id and a fixed adminType of 1. The returned view instead
        // reports the stored adminType.
        String token = JWTUtil.geneJsonWebToken(dto);
        // String.valueOf turns a null time into the text "null".
        return UserVO.builder()
                .token(token).tokenTtl(JWTUtil.getExpired())
                .userName(staff.getUserName()).id(staff.getId()).name(staff.getName())
                .adminType(staff.getAdminType()).time(String.valueOf(staff.getTime()))
                .status(staff.getStatus())
                .build();
    }

    @Override
    public void mySave(User user) {
        // 数据传输过来经过RSA加密，将RSA加密的数据进行解密
        String password;
        try {
            // A decryption failure is reported as UNKNOW_EXCEPTION with a creation message.
            password = RSAUtils.decrypt(user.getPassword(), RSAUtils.getPrivateKey(privateKey));
        } catch (Exception e) {
            throw new RRException(BizCodeEnume.UNKNOW_EXCEPTION, "新增用户失败-密码解密错误");
        }
        BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
        // The same User object is changed in place, so after this call the caller's instance holds
        // the BCrypt hash.
        user.setPassword(passwordEncoder.encode(password));
        try {
            this.save(user);
        }catch (Exception e) {
            // Any save failure, whatever its cause, is reported as DATA_IS_EXIST.
            throw new RRException(BizCodeEnume.DATA_IS_EXIST);
        }

    }

    @Override
    public void updatePassword(AdminPasswordUpdateRequest request) {
        User user = this.getById(request.getId());
        if (user == null){
            // An id with no matching row raises PERMISSION_DENIED rather than a parameter error.
            throw new RRException(BizCodeEnume.PERMISSION_DENIED, "无效的用户");
        }
        //初始化加密方式
        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        String password;
        String newPassword;
        // 数据传输过来经过RSA加密，将RSA加密的数据进行解密
        try {
            //首先校验原本的密码是否正确
            password = RSAUtils.decrypt(request.getPassword(), RSAUtils.getPrivateKey(privateKey));
            // This RRException is thrown inside the try. The catch for RRException rethrows it
            // unchanged; without it, the general catch would turn it into the decryption-failure
            // message.
            if (!encoder.matches(password, user.getPassword())){
                //密码不正确
                throw new RRException(BizCodeEnume.PARAMETER_ERROR, "密码错误");
            }
            // The new password is decrypted only after the old one has been verified.
            newPassword = RSAUtils.decrypt(request.getNewPassword(), RSAUtils.getPrivateKey(privateKey));
            //替换用户的密码
            password = encoder.encode(newPassword);
        } catch (RRException e) {
            // 原密码错误的提示直接抛出
            throw e;
        } catch (Exception e) {
            throw new RRException(BizCodeEnume.UNKNOW_EXCEPTION, "修改用户密码失败-密码解密错误");
        }
        user.setPassword(password);
        // updateById writes the whole loaded entity back, with only the password changed.
        this.updateById(user);
    }
}
