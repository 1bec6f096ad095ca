/*
 * Stores one or more uploaded images under the configured image directory and returns their
 * download URLs in request order. Files are handled one at a time inside a forEach lambda, so a
 * rejected extension or a failed write stops the loop and surfaces as an RRException.
 */
package com.zentenor.h3c_reporting.controller;

import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;
import com.zentenor.h3c_reporting.common.exception.RRException;
import com.zentenor.h3c_reporting.common.utils.CommonResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.ibatis.annotations.Param;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/file")
public class FileController {
    @Value("${file.imgPath}")
    private String imgPath;

    @Value("${file.imgPathDown}")
    private String imgPathDown;

    /**
     * 图片上传
     *
     * @param file 文件
     */
    @PostMapping("/fileUpDown")
    public CommonResult<String> fileUpDown(@Param("file") MultipartFile[] file) {
        List<MultipartFile> fileList = Arrays.asList(file);
        List<String> files = new ArrayList<>();
        //依次上传一个或多个文件
        fileList.forEach(file1 -> {
            try {
                String fileName = file1.getOriginalFilename();
                assert fileName != null;
                //后缀名
                String suffixName = fileName.substring(Math.max(fileName.lastIndexOf("."), 0));
                // The random UUID replaces the client's name, so two uploads of "a.png" never
                // overwrite each other on disk.
                fileName = UUID.randomUUID() + suffixName;
                //文件上传,限制文件必须为图片
                if (suffixName.equalsIgnoreCase(".jpg") || suffixName.equalsIgnoreCase(".jpeg") || suffixName.equalsIgnoreCase(".png")) {
                    //上传
                    file1.transferTo(new File(imgPath, fileName));
                    // The URL is the download prefix joined to the generated name, matching the
                    // file just written.
                    files.add(imgPathDown + fileName);
                } else {
                    // Files earlier in the array are already written and stay on disk when a later
                    // one is rejected here.
                    throw new RRException(BizCodeEnume.FILE_NOT);
                }
            } catch (IOException e) {
                // Only IOException from transferTo is mapped here. The RRException above passes
                // this catch unchanged.
                throw new RRException(BizCodeEnume.FILE_UPDOWN_FAIL);
            }
        });
        return CommonResult.ok().setResult(files);
    }
}
